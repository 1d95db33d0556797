/*
 * Fetches a single message by the id in its arguments and posts it to messageData. init reads
 * msgId and loads once, and loadData repeats the same request.
 */
package com.torvalor.module.home.message;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.Nullable;

import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.util.StringUtils;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.base.page.BizViewModel;
import com.torvalor.module.home.message.api.MessageApi;
import com.torvalor.module.home.message.api.model.MessageDetail;

public class MessageDetailViewModel extends BizViewModel {
    private MessageApi repository = new MessageApi();
    public MutableLiveData<MessageDetail> messageData = new MutableLiveData<>();
    private String msgId;

    @Override
    protected void loadData() {
        loadMessage(msgId);
    }

    @Override
    public void init() {
        // The key matches the extra that MessageDetailActivity.getIntent puts in.
        msgId = getArguments().getString("msgId");

        loadMessage(msgId);
    }

    private void loadMessage(String msgId) {
        // A null or empty id sends no request, so messageData never changes.
        if (StringUtils.isEmpty(msgId)) {
            return;
        }
        repository.loadDetail(msgId, new BizCallback<MessageDetail>(viewState) {
            @Override
            protected void onBizData(@Nullable MessageDetail data) {
                onMessageLoaded((MessageDetail) data);
            }

            @Override
            protected boolean isPageLoading() {
                return true;
            }

            @Override
            protected boolean shouldHandleError(int errorType, BizResponse response) {
                return false;
            }

            @Override
            protected ViewState getViewState() {
                // Reports a page-level loading state while the request runs.
                return ViewState.loading();
            }

            protected void onMessageLoaded(@Nullable MessageDetail data) {
                // Null responses are dropped, so observers only ever receive a non-null detail.
                if (data != null) {
                    messageData.postValue(data);
                }
            }
        });
    }
}
