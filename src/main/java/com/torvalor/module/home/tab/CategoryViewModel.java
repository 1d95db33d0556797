/*
 * Supplies CategoryFragment's data: it posts a cached copy at start, fetches fresh categories when
 * RefreshCache.category reports they are due, and posts each result to categoryLiveData. Non-empty
 * responses are written to the cache and restamp the refresh time, so later visits inside the
 * refresh window only show content again.
 */
package com.torvalor.module.home.tab;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.Nullable;

import com.renvonia.common.base.viewstate.PageState;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.constant.RefreshCache;
import com.torvalor.module.home.tab.base.BaseHomeTabViewModel;
import com.torvalor.module.home.tab.data.model.CategoryModel;

public class CategoryViewModel extends BaseHomeTabViewModel {

    private final String cacheKey = "cache_key_category";

    public MutableLiveData<CategoryModel> categoryLiveData = new MutableLiveData<>();
    private CategoryModel cachedCategory;
    /**
     * Stays true until cached or fresh non-empty data exists; it decides whether the category
     * request shows a loading indicator.
     */
    private boolean isFirstLoad = true;
    private RefreshCache refreshCache;

    @Override
    protected void onRetry() {
        loadCategories();
    }

    @Override
    public void postVisible() {
        super.postVisible();
        // postVisible depends on initData having set refreshCache first.
        if (refreshCache.needRefresh()) {
            loadCategories();
        } else {
            viewState.showContent();
        }
    }

    @Override
    public void initData() {
        viewState.setState(PageState.defaultState());
        refreshCache = RefreshCache.category;
        // 获取缓存中的 首页 分类数据
        cachedCategory = CacheManager.defaultCache.get(cacheKey, CategoryModel.class);
        // A cache hit is posted at once and turns off the loading indicator for the next request.
        if (cachedCategory != null) {
            isFirstLoad = false;
            categoryLiveData.postValue(cachedCategory);
        }
    }

    public void loadCategories() {
        repository.requestCategories(new BizCallback(viewState) {

            @Override
            protected boolean isPageLoading() {
                return true;
            }

            @Override
            protected PageState getViewState() {
                return null;
            }

            @Override
            protected boolean shouldShowLoading() {
                return isFirstLoad;
            }

            @Override
            protected boolean shouldHandleError(int errCode, BizResponse bizResponse) {
                return false;
            }

            @Override
            protected void onBizData(@Nullable Object result) {
                onResult((CategoryModel) result);
            }

            protected void onResult(@Nullable CategoryModel data) {
                // Only a non-null, non-empty list is cached and stamps the refresh time; any other
                // result is still posted, so the fragment shows its empty view.
                if (data != null && data.categories != null && !data.categories.isEmpty()) {
                    refreshCache.updateRefreshTime();
                    CacheManager.defaultCache.put(cacheKey, data);
                    isFirstLoad = false;
                }
                categoryLiveData.postValue(data);
            }

            @Override
            public void onFinish(boolean showLoading) {
                super.onComplete(showLoading);
                CategoryViewModel.this.viewState.showContent();
            }
        });
    }
}
