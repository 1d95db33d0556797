/*
 * Holds the collection list state: the last page delivered and three LiveData streams read by
 * CollectionRebateActivity. loadCollection posts page 1 to listLiveData and later pages to
 * loadMoreLiveData, posting null on any error so the screen can react. cancelCollection goes
 * through the service found by ServiceLocator and publishes the item once the cancel succeeds.
 */
package com.torvalor.module.collection;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.Request;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.base.data.model.GoodsInfoItem;
import com.torvalor.module.base.page.BizViewModel;
import com.torvalor.module.collection.api.ProductStoreApi;
import com.torvalor.module.collection.api.model.ProductPage;

public class CollectionRebateViewModel extends BizViewModel {
    private ProductStoreApi api = new ProductStoreApi();
    /**
     * Last page delivered to the screen; starts at 1 and is set back to 1 whenever page 1 arrives.
     */
    public int currentPage = 1;

    public MutableLiveData<ProductPage> listLiveData = new MutableLiveData<>();
    public MutableLiveData<ProductPage> loadMoreLiveData = new MutableLiveData<>();
    public MutableLiveData<GoodsInfoItem> removedItemLiveData = new MutableLiveData<>();

    public void loadCollection(final int page) {
        // The handler is passed in, but getViewState below returns null for this request.
        api.queryProducts(page, new BizCallback<ProductPage>(viewState) {
            @Override
            public void onBizData(ProductPage data) {
                onPageLoaded((ProductPage) data);
            }

            public void onPageLoaded(ProductPage data) {
                // Page 1 is always published; a later page only if it directly follows
                // currentPage. Example: currentPage 2 and two requests for page 3; the first reply
                // sets 3 and posts, the second finds 3 + 1 != 3 and is dropped.
                if (page == 1) {
                    currentPage = 1;
                    listLiveData.postValue(data);
                } else {
                    if (currentPage + 1 == page) {
                        currentPage = page;
                        loadMoreLiveData.postValue(data);
                    }
                }
            }

            @Override
            protected boolean shouldHandleError(int statusCode, BizResponse response) {
                if (page == 1) {
                    listLiveData.postValue(null);
                } else {
                    loadMoreLiveData.postValue(null);
                }
                return false;
            }

            @Override
            public void onFailure(@NonNull Request request, @NonNull HttpException e) {
                // After the base handling, a network failure posts null just as a business error
                // does.
                super.onFailure(request, e);
                if (page == 1) {
                    listLiveData.postValue(null);
                } else {
                    loadMoreLiveData.postValue(null);
                }
            }

            @Override
            protected ViewState getViewState() {
                return null;
            }

            @Override
            protected boolean isPageLoading() {
                return false;
            }
        });
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void onInit() {

    }

    void cancelCollection(final GoodsInfoItem item, String numIid, String title, String shortTitle, String sellerId,
                          String couponId, String pictUrl, String reservePrice, String zkFinalPrice, String couponInfo, String couponEndTime) {
        // "cancel" is the action sent. Only success publishes the item (set on the main thread,
        // where the reply arrives, so two quick cancels each reach the list); on failure nothing
        // is published and the row stays.
        ServiceLocator.getService(CollectionCancelService.class)
                .updateCollection(viewState, "cancel", numIid, shortTitle, sellerId, couponId, title, pictUrl, reservePrice, zkFinalPrice, couponInfo, couponEndTime,
                        new CollectionCancelService.Callback() {
                            @Override
                            public void onSuccess(String burialPointType) {
                                removedItemLiveData.setValue(item);
                            }
                        });
    }
}
