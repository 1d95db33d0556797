/*
 * Loads the category tree for CategoryFragment and publishes it through categoryLiveData. initData
 * posts any tree cached from an earlier run. loadCategories fetches a fresh tree and caches it and
 * stamps the refresh time only when it has categories. notifyShown reloads only when RefreshCache
 * reports the category data as stale.
 */
package com.torvalor.module.home.tab.fragment;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.Nullable;

import com.renvonia.common.base.viewstate.PageStatus;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.constant.RefreshCache;
import com.torvalor.module.home.tab.api.TabApi;
import com.torvalor.module.home.tab.model.CategoryTree;
import com.torvalor.module.home.tab.fragment.base.BaseTabViewModel;

public class CategoryViewModel extends BaseTabViewModel {
    private TabApi repository;

    public MutableLiveData<CategoryTree> categoryLiveData = new MutableLiveData<>();
    private CategoryTree category;
    private final String cacheKey = "cache_key_category";

    /**
     * True until a tree has come from the cache or from a non-empty response; isPageLoading
     * reports this value to the callback.
     */
    private boolean firstLoad = true;
    private RefreshCache refreshCache;

    @Override
    public void onCreate() {
        super.onCreate();
        repository = new TabApi();
    }

    @Override
    public void initData() {
        viewState.setPageState(PageStatus.create(true, PageStatus.LOADING));

        // notifyShown dereferences refreshCache, so initData must run before it.
        refreshCache = RefreshCache.category;

        category = CacheManager.defaultCache.get(cacheKey, CategoryTree.class);
        if (category != null) {
            firstLoad = false;
            // postValue lets the cached tree reach observers from any thread.
            categoryLiveData.postValue(category);
        }
    }

    public void loadCategories() {
        repository.loadCategories(new BizCallback<CategoryTree>(viewState) {
            @Override
            protected void onDataLoaded(@Nullable CategoryTree data) {
                if (data != null && data.categories != null && !data.categories.isEmpty()) {
                    refreshCache.updateRefreshTime();
                    CacheManager.defaultCache.put(cacheKey, data);
                    firstLoad = false;
                }

                // Posted even when null or empty, which the fragment shows as its empty view; in
                // that case the cache and the refresh time stay untouched.
                categoryLiveData.postValue(data);
            }

            @Override
            public void onFinish(boolean success) {
                super.onFinish(success);
                // Whatever the success flag, the refresh indicator is finished here after the
                // parent handling.
                viewState.finishRefresh();
            }

            @Override
            protected boolean isPageLoading() {
                return firstLoad;
            }

            @Override
            protected boolean shouldHandleError(int code, BizResponse response) {
                return false;
            }

            @Override
            protected boolean isSilent() {
                return true;
            }

            protected PageStatus errorPageState() {
                return null;
            }
        });
    }

    @Override
    protected void loadData() {
        loadCategories();
    }

    @Override
    public void notifyShown() {
        super.notifyShown();

        if (refreshCache.needRefresh()) {
            loadCategories();
        } else {
            viewState.finishRefresh();
        }
    }
}
