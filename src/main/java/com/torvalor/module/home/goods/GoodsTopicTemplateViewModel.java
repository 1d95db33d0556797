/*
 * Pages through the goods of one topic category with a cursor. Each response's minId is stored and
 * sent with the next request, and a request for page 1 starts over from minId 1. Loaded goods and
 * the has-more flag go to onGoodsLoaded in the base class.
 */
package com.torvalor.module.home.goods;

import android.support.annotation.Nullable;

import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.pattern.inject.InjectParam;
import com.syvilor.common.pattern.inject.SaveInstance;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.home.goods.data.GoodsRepository;
import com.torvalor.module.home.goods.data.model.GoodsTopicData;
import com.torvalor.module.home.tab.BaseGoodsTemplateViewModel;

public class GoodsTopicTemplateViewModel extends BaseGoodsTemplateViewModel {

    private GoodsRepository dataSource = new GoodsRepository();

    @InjectParam("activityID")
    @SaveInstance("activityID")
    protected String activityId;

    @SaveInstance("minID")
    protected int minId = 1;

    @Override
    public void onCreate() {
        super.onCreate();
        // Sets activityId from the arguments written by GoodsTopicTemplateFragment.newInstance.
        this.activityId = getArguments().getString("activityID");
    }

    @Override
    public void loadGoods(final int pageIndex) {
        if (pageIndex == 1) {
            // Page 1 is a fresh start, so the cursor goes back to 1. For example, after pages
            // returned minId 40 and then 80, a refresh asks from 1 again.
            minId = 1;
        }
        dataSource.getTopicGoods(activityId, categoryId, this.pageIndex, minId,
                new BizCallback(getViewStateOwner()) {
                    @Override
                    protected void onBizData(@Nullable Object bizResultData) {
                        GoodsTopicData data = (GoodsTopicData) bizResultData;
                        handleData(data);
                    }

                    @Override
                    protected ViewState getViewState() {
                        return isGoodsEmpty() ? ViewState.loading() : null;
                    }

                    protected void handleData(@Nullable GoodsTopicData data) {
                        if (data != null) {
                            // Stores the cursor for the next page before handing the goods on.
                            minId = data.minId;
                            onGoodsLoaded(data.goodsList, data.hasMore);
                        } else {
                            // A null response ends paging with an empty result only when nothing
                            // is shown yet; goods already listed are kept.
                            if (isGoodsEmpty()) {
                                onGoodsLoaded(null, false);
                            }
                        }
                    }

                    @Override
                    protected boolean shouldHandleError(int errorCode, BizResponse bizResponse) {
                        // If an error comes while the list is still empty, loading ends with an
                        // empty result. If goods are already shown, they stay as they are.
                        if (isGoodsEmpty()) {
                            onGoodsLoaded(null, false);
                        }
                        return true;
                    }

                    @Override
                    protected boolean isPageLoading() {
                        return isGoodsEmpty();
                    }
                }
        );
    }
}
