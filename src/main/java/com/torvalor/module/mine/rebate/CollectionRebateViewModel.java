/*
 * Loads favourite-coupon pages from CollectionRebateRepository and cancels favourites through
 * DefaultInfoLoader, publishing the results as LiveData for CollectionRebateActivity. A page-1
 * result resets currentPage and goes to collectionLiveData. A later page goes to appendLiveData
 * only if it is exactly one past currentPage, so late or duplicate replies are dropped. Failed
 * loads post null to the stream that matches the requested page.
 */
package com.torvalor.module.mine.rebate;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;

import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.Request;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.base.data.DefaultInfoLoader;
import com.torvalor.module.base.page.BizViewModel;
import com.torvalor.module.mine.rebate.data.CollectionRebateRepository;
import com.torvalor.module.mine.rebate.data.model.CollectionRebateResult;

public class CollectionRebateViewModel extends BizViewModel {

    private CollectionRebateRepository collectionRepository = new CollectionRebateRepository();
    private DefaultInfoLoader rebateRepository = new DefaultInfoLoader();


    /**
     * The page number of the last accepted result, starting at 1. It is changed only in
     * handleResult, and the activity reads it to request the next page.
     */
    public int currentPage = 1;
    public MutableLiveData<CollectionRebateResult> collectionLiveData = new MutableLiveData<>();

    public MutableLiveData<CollectionRebateResult> appendLiveData = new MutableLiveData<>();

    /**
     * The adapter index of a row whose un-favourite request succeeded.
     */
    public MutableLiveData<Integer> removedPositionLiveData = new MutableLiveData<>();

    @Override
    public void onInit() {

    }

    @Override
    public void loadData() {

    }

    /**
     * page is 1-based and final, so every callback can tell whether the reply belongs to the
     * replace stream or the append stream.
     */
    public void loadPage(final int page) {
        collectionRepository.getCollectionList(page, new BizCallback<CollectionRebateResult>(context) {
            @Override
            protected ViewState getViewState() {
                return null;
            }

            public void onSuccess(CollectionRebateResult data) {
                handleResult(data);
            }

            public void handleResult(CollectionRebateResult data) {
                // Page 1 is always accepted, whatever currentPage holds, so a refresh resets
                // paging.
                if (page == 1) {
                    currentPage = 1;
                    collectionLiveData.postValue(data);
                } else {
                    //只接受紧接当前页的下一页数据
                    if (currentPage + 1 == page) {
                        // With currentPage 2, a page-3 reply is accepted and currentPage becomes
                        // 3. A second page-3 reply then fails the check and is ignored.
                        currentPage = page;
                        appendLiveData.postValue(data);
                    }
                }
            }

            @Override
            protected boolean shouldHandleError(int i, BizResponse<CollectionRebateResult> bizResponse) {

                // Errors follow the same routing as successes: null goes to the stream the
                // activity is waiting on for this page.
                if (page == 1) {
                    collectionLiveData.postValue(null);
                } else {
                    appendLiveData.postValue(null);
                }
                return false;
            }

            @Override
            public void onFailure(@NonNull Request request, @NonNull HttpException e) {
                // The base error handling runs first, then null is posted so the activity can stop
                // its refresh indicator or show the retry footer.
                super.onError(request, e);
                if (page == 1) {
                    collectionLiveData.postValue(null);
                } else {
                    appendLiveData.postValue(null);
                }
            }

            @Override
            protected boolean showErrorToast() {
                return false;
            }
        });
    }

    public void cancelCollect(final int position, String numIid,
                              String title, String shortTitle, String sellerId, String couponId, String picUrl, String reservePrice,
                              String zkFinalPrice, String couponInfo, String couponEndTime) {

        // The "cancel" action string selects un-favouriting. The item fields are passed in
        // collectRebate's own parameter order.
        rebateRepository.collectRebate("cancel", numIid, shortTitle, sellerId, couponId, title, picUrl, reservePrice, zkFinalPrice,
                couponInfo, couponEndTime, new BizCallback<Object>(context) {
                    @Override
                    protected ViewState getViewState() {
                        return ViewState.defaultState();
                    }

                    @Override
                    public void onBizData(Object o) {
                        // The position captured when delete was clicked is posted only on success.
                        // A failed request leaves the row in the list.
                        removedPositionLiveData.postValue(position);
                    }

                    @Override
                    protected boolean shouldHandleError(int i, BizResponse<Object> bizResponse) {
                        return false;
                    }

                    @Override
                    protected boolean showErrorToast() {
                        return false;
                    }
                });
    }
}
