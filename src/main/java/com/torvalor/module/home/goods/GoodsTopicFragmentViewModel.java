/*
 * Loads the categories and title for one topic activity. onCreate first shows any cached title.
 * loadCategories then asks the repository for the topic's first page with no category and hands
 * the categories to the base class. Each successful response posts the title to titleData and
 * rewrites the cache, so a later open starts with the latest title.
 */
package com.torvalor.module.home.goods;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.Nullable;

import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.pattern.inject.InjectParam;
import com.syvilor.common.pattern.inject.SaveInstance;
import com.syvilor.common.util.StringUtils;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.home.goods.data.GoodsRepository;
import com.torvalor.module.home.goods.data.model.GoodsTopicData;
import com.torvalor.module.home.tab.BaseGoodsCategoryViewModel;

public class GoodsTopicFragmentViewModel extends BaseGoodsCategoryViewModel {

    private GoodsRepository dataSource = new GoodsRepository();

    @InjectParam("activityID")
    @SaveInstance("activityID")
    String activityId;

    @InjectParam("category")
    @SaveInstance("category")
    boolean category;

    MutableLiveData<String> titleData = new MutableLiveData<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // Posts the cached title before any network reply, so the title bar can fill at once.
        String titleCache = CacheManager.defaultCache.get(getCacheKey() + "_title", String.class);
        if (StringUtils.isNotEmpty(titleCache)) {
            titleData.postValue(titleCache);
        }
    }

    @Override
    public String getCategoryId() {
        // For example, activityId "42" gives "topic_42"; a null id gives "topic_null".
        return "topic_" + activityId;
    }

    @Override
    public void loadCategories() {
        // Makes the same repository call the template view model uses for goods, but with a null
        // category id, page 1 and minId 1; handleData reads both the title and the category list
        // from this one response.
        dataSource.getTopicGoods(activityId, null, 1, 1,
                new BizCallback(getViewStateOwner()) {
                    @Override
                    protected void onBizData(@Nullable Object bizResultData) {
                        GoodsTopicData data = (GoodsTopicData) bizResultData;
                        handleData(data);
                    }

                    @Override
                    protected ViewState getViewState() {
                        // The loading state shows only while no categories are held, so a reload
                        // over existing tabs stays quiet.
                        return isCategoriesEmpty() ? ViewState.loading() : null;
                    }

                    protected void handleData(@Nullable GoodsTopicData data) {
                        // A null response is dropped, which leaves the cached title and current
                        // categories in place.
                        if (data != null) {
                            titleData.postValue(data.title);
                            setCategories(data.categories);
                            CacheManager.defaultCache.put(getCacheKey() + "_title", data.title);
                        }
                    }

                    @Override
                    protected boolean shouldHandleError(int errorCode, BizResponse bizResponse) {
                        return false;
                    }

                    @Override
                    protected boolean isPageLoading() {
                        return isCategoriesEmpty();
                    }
                }
        );
    }
}
