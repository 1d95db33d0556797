/*
 * Holds the state of the received coupon tab: stored coupons decoded from the rebate store, the
 * current grid page and its result, and a signal asking the fragment to refresh. On each visit,
 * RefreshCache decides whether a full refresh is due or the stored coupons are enough.
 */
package com.torvalor.module.home.tab;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.Nullable;

import com.alibaba.fastjson.TypeReference;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.json.JsonUtils;
import com.torvalor.common.base.http.SilentBizCallback;
import com.torvalor.module.base.constant.RefreshCache;
import com.torvalor.module.base.data.model.GoodsInfoItem;
import com.torvalor.module.home.tab.base.BaseHomeTabViewModel;
import com.torvalor.module.home.tab.data.model.CouponPageData;
import com.torvalor.module.receive.RebateStore;

import java.util.List;

public class ReceiveCouponViewModel extends BaseHomeTabViewModel {
    MutableLiveData<List<GoodsInfoItem>> couponList = new MutableLiveData<>();
    MutableLiveData<CouponPageData> pageResult = new MutableLiveData<>();
    /**
     * Page to request next; it is 0 until the fragment's refresh sets it to 1, then the fragment's
     * paging helper advances it.
     */
    int page;
    MutableLiveData<Boolean> refreshSignal = new MutableLiveData<>();
    private RefreshCache refreshCache;

    @Override
    protected void onClear() {

    }

    @Override
    public void onCreate() {
        refreshCache = RefreshCache.coupon;
    }

    @Override
    public void postVisible() {
        super.postVisible();
        // When a refresh is due, the fragment performs it after refreshSignal fires; otherwise
        // only the stored coupons are posted again and the grid is not requested.
        if (refreshCache.needRefresh()) {
            refreshSignal.postValue(true);
        } else {
            loadCachedCoupons();
        }
    }

    void loadCachedCoupons() {
        // The TypeReference keeps the list's element type, so each JSON entry is decoded as a
        // GoodsInfoItem.
        List<GoodsInfoItem> data = (List<GoodsInfoItem>) JsonUtils.fromJson(
                ServiceLocator.getService(RebateStore.class).getValidRebatesJson(2),
                new TypeReference<List<GoodsInfoItem>>() {
                }.getType());
        couponList.postValue(data);
    }

    void requestCoupons() {
        repository.fetchCoupons(page, new SilentBizCallback() {
            @Override
            protected void onBizData(@Nullable Object entity) {
                setData((CouponPageData) entity);
            }

            protected void setData(@Nullable CouponPageData data) {
                // The refresh time is stamped only for a non-empty first page; an empty or missing
                // first page leaves the stored refresh time unchanged.
                if (page == 1 && data != null && !data.list.isEmpty()) {
                    refreshCache.updateRefreshTime();
                }
                pageResult.postValue(data);
            }
        });
    }
}
