/*
 * Pages through goods entries for a template list, keeping the accumulated list in goods and
 * publishing it through goodsLiveData along with a hasNext flag. Subclasses implement loadGoods
 * for a page number and report back through onGoodsLoaded, which filters the entries and advances
 * pageIndex. The first page is cached per view model class and category; it is restored at start,
 * and the first page is always reloaded afterwards.
 */
package com.torvalor.module.home.tab;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.syvilor.common.util.Logger;
import com.syvilor.common.pattern.inject.InjectParam;
import com.syvilor.common.pattern.inject.SaveInstance;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.page.BizViewModel;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGoodsTemplateViewModel extends BizViewModel {

    /**
     * Read from the categoryID page parameter and kept across instance-state saves; when empty,
     * the fragment's source id leaves it out.
     */
    @InjectParam("categoryID")
    @SaveInstance("categoryID")
    public String categoryId;

    protected MutableLiveData<List<JSONObject>> goodsLiveData = new MutableLiveData<>();
    protected MutableLiveData<Boolean> refreshEnabledLiveData = new MutableLiveData<>();
    protected List<JSONObject> goods = new ArrayList<>();
    protected int pageIndex = 1;

    @Override
    public void onViewCreated() {
        Logger.debug("goods template onViewCreated- %s", categoryId);
        List array = (List) CacheManager.defaultCache.getByType(getCacheKey(), new TypeReference<List<JSONObject>>() {
        }.getType());
        if (array != null) {
            goods.clear();
            goods.addAll(array);
            goodsLiveData.postValue(goods);
        }
        loadFirstPage();
    }

    /**
     * Page 1 clears the list before adding. Only entries whose content field is a JSONArray with
     * at least one element are kept: of entries whose content is [a], [] and an object, only the
     * first survives. A null page adds nothing, and on page 1 it leaves the list empty and the
     * cache untouched.
     */
    public void onGoodsLoaded(@Nullable List<JSONObject> goods, boolean hasNext) {
        if (pageIndex == 1) {
            this.goods.clear();
        }
        if (goods != null) {
            for (JSONObject goodsJson : goods) {
                Object content = goodsJson.get("content");
                if (content instanceof JSONArray) {
                    if (((JSONArray) content).size() > 0) {
                        this.goods.add(goodsJson);
                    }
                }
            }
            if (pageIndex == 1) {
                // Only the filtered first page is cached, so a restored first page holds the
                // same entries as a loaded one.
                CacheManager.defaultCache.put(getCacheKey(), new ArrayList<>(this.goods));
            }
        }
        // The same list object is posted every time. pageIndex advances only when hasNext is true,
        // so a loadNextPage call after the last page requests that same page again.
        goodsLiveData.postValue(this.goods);
        refreshEnabledLiveData.postValue(hasNext);
        if (hasNext) {
            pageIndex++;
        }
    }

    public abstract void loadGoods(int pageIndex);

    void loadFirstPage() {
        pageIndex = 1;
        loadGoods(pageIndex);
    }

    void loadNextPage() {
        loadGoods(pageIndex);
    }

    protected boolean isGoodsEmpty() {
        return goods.isEmpty();
    }

    private String getCacheKey() {
        // A subclass named NewsViewModel with category 7 uses
        // key_good_template_first_page_NewsViewModel_7; a null categoryId appends the text null.
        return "key_good_template_first_page_" + getClass().getSimpleName() + "_" + categoryId;
    }

    @Override
    protected void reload() {
        loadFirstPage();
    }
}
