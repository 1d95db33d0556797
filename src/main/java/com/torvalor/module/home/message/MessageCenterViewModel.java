/*
 * Loads message pages and the mark-all-read action for the message center, posting results to
 * LiveData that the activity observes. loadMessages records the requested page in pageType. A
 * non-empty result while pageType is 1 sets hasLoadedMessages, and markAllRead needs that flag
 * before it calls the server.
 */
package com.torvalor.module.home.message;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.Nullable;

import com.renvonia.common.base.viewstate.ViewState;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.base.page.BizViewModel;
import com.torvalor.module.home.message.api.MessageApi;
import com.torvalor.module.home.message.api.model.MessageList;

public class MessageCenterViewModel extends BizViewModel {
    private MessageApi repository = new MessageApi();
    /**
     * Last requested page number, read both by loadData and by the result callback.
     */
    private int pageType;
    MutableLiveData<MessageList> messages = new MutableLiveData<>();
    MutableLiveData<Boolean> readState = new MutableLiveData<>();
    private boolean hasLoadedMessages = false;

    /**
     * Reloads page 1 only when the most recent request was for page 1.
     */
    @Override
    protected void loadData() {
        if (pageType == 1) {
            loadMessages(1);
        }
    }

    @Override
    public void init() {
    }

    public void loadMessages(final int pageNo) {
        // Set before the request, so onMessagesLoaded reads the newest request's page when a
        // response arrives, not necessarily this call's pageNo.
        pageType = pageNo;

        repository.loadList(pageNo, new BizCallback<MessageList>(viewState) {
            @Override
            protected void onBizData(@Nullable MessageList data) {
                onMessagesLoaded((MessageList) data);
            }

            @Override
            protected boolean isPageLoading() {
                // Only the page-1 request counts as a page load.
                return pageNo == 1;
            }

            @Override
            protected boolean shouldHandleError(int errorType, BizResponse response) {
                return false;
            }

            @Override
            protected ViewState getViewState() {
                return null;
            }

            protected void onMessagesLoaded(@Nullable MessageList data) {
                if (pageType == 1 && data != null && !data.list.isEmpty()) {
                    hasLoadedMessages = true;
                }
                // Posted even when null, so the activity can show its empty state.
                messages.postValue(data);
            }
        });
    }

    /**
     * Does nothing until a non-empty first page has loaded. On success it posts true to readState,
     * which the activity applies to every loaded row.
     */
    void markAllRead() {
        if (!hasLoadedMessages) {
            return;
        }
        repository.markRead(new BizCallback<String>(viewState) {

            @Override
            protected void onBizData(@Nullable String data) {
                onAllMarkedRead((String) data);
            }

            @Override
            protected ViewState getViewState() {
                // Shows a loading dialog while the request runs.
                return ViewState.loadingDialog();
            }

            protected void onAllMarkedRead(@Nullable String data) {
                readState.postValue(true);
            }

            @Override
            protected boolean shouldHandleError(int errorType, BizResponse response) {
                return false;
            }

            @Override
            protected boolean isPageLoading() {
                return false;
            }
        });
    }
}
