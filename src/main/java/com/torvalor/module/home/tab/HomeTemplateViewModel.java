/*
 * Loads goods pages for one home-tab category from TabData and reports them through onGoodsLoaded.
 * It also listens on the event bus for "GOODS_TEMPLATE_REFRESH" and sets refreshFlag, which
 * HomeTemplateFragment turns into a scroll to the top and a refresh.
 */
package com.torvalor.module.home.tab;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.Nullable;

import com.renvonia.common.base.viewstate.PageState;
import com.syvilor.common.event.model.MessageEvent;
import com.syvilor.common.util.StringUtils;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.home.tab.data.TabData;
import com.torvalor.module.home.tab.data.model.TabResponse;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 首页 每一个 tab  对应的pagerViewModel
 */

public class HomeTemplateViewModel extends BaseGoodsTemplateViewModel {

    /**
     * 内容
     */
    private TabData dataRepository = new TabData();

    /**
     * 刷新的标识
     */
    MutableLiveData<Boolean> refreshFlag = new MutableLiveData<>();

    @Override
    public void loadGoods(int page) {
        dataRepository.loadTabData(categoryId, page, new BizCallback(getViewState()) {
            @Override
            protected boolean shouldHandleError(int errCode, BizResponse bizResponse) {
                // On any error with nothing loaded yet, an empty result with no more pages is
                // reported; goods already shown are kept. Returns true for every error code.
                if (isGoodsEmpty()) {
                    onGoodsLoaded(null, false);
                }
                return true;
            }

            @Override
            protected PageState getViewState() {
                // Page-level state is used only while the list is still empty, so later pages pass
                // null.
                return isGoodsEmpty() ? PageState.defaultState() : null;
            }

            @Override
            protected void onBizData(@Nullable Object result) {
                onResult((TabResponse) result);
            }

            protected void onResult(@Nullable TabResponse data) {
                if (data != null) {
                    onGoodsLoaded(data.goodsList, data.hasMore);
                } else {
                    // A null response counts as an empty result only when nothing is shown;
                    // existing goods stay as they are.
                    if (isGoodsEmpty()) {
                        onGoodsLoaded(null, false);
                    }
                }
            }

            @Override
            protected boolean shouldShowLoading() {
                // The loading indicator appears only for the first load into an empty list.
                return isGoodsEmpty();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(MessageEvent event) {
        if (event == null) {
            return;
        }
        if (StringUtils.equals("GOODS_TEMPLATE_REFRESH", event.type)) {
            // 开启刷新
            refreshFlag.postValue(true);
        }
    }
}
