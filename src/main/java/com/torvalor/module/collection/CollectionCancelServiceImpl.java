/*
 * Sends a product's stored details and an action type to the collection API and reports success
 * through the service callback. The request shows no page loading, and errors go back unhandled
 * here; on success only the action type is passed back, unchanged.
 */
package com.torvalor.module.collection;

import android.support.annotation.Nullable;

import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.base.viewstate.ViewStateHandler;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.collection.api.ProductStoreApi;

public class CollectionCancelServiceImpl implements CollectionCancelService {
    /**
     * One API client for each service instance, shared by every call.
     */
    private ProductStoreApi api = new ProductStoreApi();

    @Override
    public void updateCollection(final ViewStateHandler viewState, final String burialPointType, String numIid, String shortTitle, String sellerId,
                  String couponId, String title, String pictUrl, String reservePrice, String zkFinalPrice,
                  String couponInfo, String couponEndTime, final Callback callback) {
        api.checkProductStored(burialPointType, numIid, shortTitle, sellerId, couponId, title, pictUrl,
                reservePrice, zkFinalPrice, couponInfo, couponEndTime, new BizCallback<Object>(viewState) {
                    @Override
                    protected boolean isPageLoading() {
                        return false;
                    }

                    @Override
                    protected ViewState getViewState() {
                        // Without a view state handler no state is given; otherwise the default
                        // state is used.
                        return viewState == null ? null : ViewState.defaultState();
                    }

                    @Override
                    protected boolean shouldHandleError(int statusCode, BizResponse<Object> data) {
                        // Returns false for every status, so an error never reaches the callback,
                        // which fires only on data.
                        return false;
                    }

                    @Override
                    protected void onBizData(@Nullable Object data) {
                        // The callback may be null, in which case success is silent.
                        if (callback != null) {
                            callback.onSuccess(burialPointType);
                        }
                    }
                });
    }
}
