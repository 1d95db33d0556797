package com.renvonia.common.base.page.state;

import android.arch.lifecycle.MutableLiveData;
import android.os.Looper;

import com.renvonia.common.base.viewstate.BizErrorEvent;
import com.renvonia.common.base.viewstate.NetworkErrorEvent;
import com.renvonia.common.base.viewstate.PageStatus;
import com.renvonia.common.base.viewstate.ViewError;
import com.renvonia.common.base.viewstate.ViewState;
import com.renvonia.common.base.viewstate.ViewStateHandler;
import com.renvonia.common.base.viewstate.ViewStateInfo;
import com.renvonia.common.base.viewstate.ViewStatus;

/**
 * The page state a view model holds and its page observes: requests and the view model write
 * it, the page shows it.
 */
public class PageViewState implements ViewStateHandler {

    public static class PageEvents {
        public final MutableLiveData<PageStatus> pageState = new MutableLiveData<>();
        public final MutableLiveData<MessageInfo> message = new MutableLiveData<>();
        public final MutableLiveData<LoadingInfo> loading = new MutableLiveData<>();
        public final MutableLiveData<DialogInfo> dialog = new MutableLiveData<>();
        public final MutableLiveData<Boolean> booleanEvent = new MutableLiveData<>();
        public final MutableLiveData<Boolean> loadingShown = new MutableLiveData<>();
        /** The result code the page finishes with. */
        public final MutableLiveData<Integer> result = new MutableLiveData<>();
    }

    public static class ViewEvents {
        public final MutableLiveData<ViewStateInfo> viewState = new MutableLiveData<>();
        public final MutableLiveData<Boolean> loadingFlag = new MutableLiveData<>();
    }

    public static class RefreshState {
        public final MutableLiveData<Boolean> refreshFinished = new MutableLiveData<>();
        public final MutableLiveData<ViewError> errorEvent = new MutableLiveData<>();
        public final MutableLiveData<ViewStatus> statusEvent = new MutableLiveData<>();
    }

    public final PageEvents pageEvents = new PageEvents();
    public final ViewEvents viewEvents = new ViewEvents();
    public final RefreshState refreshState = new RefreshState();

    /**
     * Sets at once on the main thread, posts from any other.
     */
    protected static <T> void send(MutableLiveData<T> data, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            data.setValue(value);
        } else {
            data.postValue(value);
        }
    }

    @Override
    public void showLoading(ViewState state) {
        if (state == null || state.mode == ViewState.MODE_NONE) {
            return;
        }
        send(pageEvents.loading, new LoadingInfo(true, state.mode == ViewState.MODE_DIALOG, state.message));
    }

    @Override
    public void hideLoading() {
        send(pageEvents.loading, new LoadingInfo(false));
    }

    @Override
    public void showContent() {
        send(pageEvents.pageState, PageStatus.normal());
    }

    @Override
    public void showError() {
        send(pageEvents.pageState, PageStatus.create(true, PageStatus.NETWORK_ERROR));
        send(refreshState.statusEvent, new ViewStatus(ViewStatus.ERROR));
    }

    public void showEmpty() {
        send(pageEvents.pageState, PageStatus.create(true, PageStatus.EMPTY));
    }

    public void setPageState(PageStatus status) {
        send(pageEvents.pageState, status);
    }

    @Override
    public void showToast(String message) {
        send(pageEvents.message, new MessageInfo(3, message));
    }

    @Override
    public void showDialog(String message) {
        send(pageEvents.dialog, new DialogInfo(true, "", message, new String[]{"确定"}, true));
    }

    @Override
    public void postBizError(BizErrorEvent event) {
        send(refreshState.errorEvent, event);
    }

    @Override
    public void postNetworkError(NetworkErrorEvent event) {
        send(refreshState.errorEvent, event);
    }

    @Override
    public void finishLoad(boolean success) {
        send(refreshState.refreshFinished, success);
    }

    public void finishRefresh() {
        send(refreshState.refreshFinished, true);
    }

    public void finishWithResult(int resultCode) {
        send(pageEvents.result, resultCode);
    }
}
