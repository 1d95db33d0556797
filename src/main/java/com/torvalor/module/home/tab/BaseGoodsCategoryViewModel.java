/*
 * Holds the category list for a goods category tab, first restoring the last list saved under a
 * per-category cache key and then asking subclasses to load fresh data. Subclasses implement
 * loadCategories and pass the results to setCategories, which caches them and publishes them to
 * categoryLiveData for the fragment to observe.
 */
package com.torvalor.module.home.tab;

import android.arch.lifecycle.MutableLiveData;

import com.alibaba.fastjson.TypeReference;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.home.tab.base.BaseHomeTabViewModel;
import com.torvalor.module.home.tab.data.model.TopicCategory;

import java.util.List;

public abstract class BaseGoodsCategoryViewModel extends BaseHomeTabViewModel {

    private static final String CATEGORY_CACHE_KEY_PREFIX = "key_category_";
    MutableLiveData<List<TopicCategory>> categoryLiveData = new MutableLiveData<>();

    protected List<TopicCategory> categoryList;

    @Override
    public void onViewCreated() {
        categoryList = (List) CacheManager.defaultCache.getByType(getCacheKey(), new TypeReference<List<TopicCategory>>() {
        }.getType());
        if (categoryList != null) {
            categoryLiveData.postValue(categoryList);
        }
        // When lazy loading is on, no load starts here, and only the cached list, if any, is
        // shown.
        if (!isLazyLoad()) {
            loadCategories();
        }
    }

    public abstract void loadCategories();

    public void setCategories(List<TopicCategory> categories) {
        if (categories != null) {
            CacheManager.defaultCache.put(getCacheKey(), categories);
            this.categoryList = categories;
            categoryLiveData.postValue(categoryList);
        }
    }

    protected String getCacheKey() {
        // For a category id of 12, the key is key_category_12.
        return CATEGORY_CACHE_KEY_PREFIX + getCategoryId();
    }

    protected boolean isCategoriesEmpty() {
        // Returns true only when no list was cached or set; an empty list counts as present.
        return categoryList == null;
    }

    @Override
    protected void reload() {
        loadCategories();
    }

    public abstract String getCategoryId();
}
