package com.renvonia.common.base.page.impl;

import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;

import com.renvonia.common.base.page.DataEmptyView;
import com.renvonia.common.base.page.LoadingView;
import com.renvonia.common.base.page.MessageDialog;
import com.renvonia.common.base.page.RetryView;
import com.renvonia.common.base.page.TitleBar;
import com.renvonia.common.base.page.ToastView;
import com.renvonia.common.base.page.state.DialogInfo;
import com.renvonia.common.base.page.state.LoadingInfo;
import com.renvonia.common.base.page.state.MessageInfo;
import com.renvonia.common.base.page.state.PageViewState;
import com.renvonia.common.base.viewstate.PageStatus;

/**
 * The parts every page base offers, and how a page shows its view model's state with them.
 */
interface PageParts {
    TitleBar getTitleBar();

    LoadingView getLoading();

    RetryView getRetry();

    DataEmptyView getDataEmpty();

    MessageDialog getMessageDialog();

    ToastView getToast();

    /** The view model asked the page to close with this result code. */
    void onFinishWithResult(int resultCode);

    static void observe(LifecycleOwner owner, PageViewState state, final PageParts page) {
        if (state == null) {
            return;
        }
        state.pageEvents.pageState.observe(owner, new Observer<PageStatus>() {
            @Override
            public void onChanged(@Nullable PageStatus status) {
                if (status != null) {
                    showStatus(page, status);
                }
            }
        });
        state.pageEvents.loading.observe(owner, new Observer<LoadingInfo>() {
            @Override
            public void onChanged(@Nullable LoadingInfo info) {
                if (info == null || page.getLoading() == null) {
                    return;
                }
                if (!info.show) {
                    page.getLoading().hideLoadingDialog();
                    page.getLoading().hideLoadingView();
                } else if (info.dialog) {
                    page.getLoading().showLoadingDialog(0, info.text == null ? "加载中..." : info.text);
                } else {
                    page.getLoading().showLoadingView(0, info.text);
                }
            }
        });
        state.pageEvents.loadingShown.observe(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean shown) {
                if (shown != null && page.getLoading() != null) {
                    if (shown) {
                        page.getLoading().showLoadingView();
                    } else {
                        page.getLoading().hideLoadingView();
                    }
                }
            }
        });
        state.pageEvents.message.observe(owner, new Observer<MessageInfo>() {
            @Override
            public void onChanged(@Nullable MessageInfo info) {
                if (info == null || page.getToast() == null) {
                    return;
                }
                if (info.message != null) {
                    page.getToast().showToast(info.message);
                } else if (info.messageId != 0) {
                    page.getToast().showToast(info.messageId);
                }
            }
        });
        state.pageEvents.dialog.observe(owner, new Observer<DialogInfo>() {
            @Override
            public void onChanged(@Nullable DialogInfo info) {
                if (info != null && info.show && page.getMessageDialog() != null) {
                    page.getMessageDialog().showMessageDialog(info.message);
                }
            }
        });
        state.pageEvents.result.observe(owner, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer code) {
                if (code != null) {
                    page.onFinishWithResult(code);
                }
            }
        });
    }

    /**
     * Flag 0 hides every state view; otherwise each named part is shown or hidden.
     */
    static void showStatus(PageParts page, PageStatus status) {
        int flag = status.flag;
        boolean all = flag == 0;
        boolean show = !all && status.visible;
        if ((flag & PageStatus.TITLE_BAR) != 0 && page.getTitleBar() != null) {
            if (show) {
                page.getTitleBar().show();
            } else {
                page.getTitleBar().hide();
            }
        }
        if ((all || (flag & PageStatus.LOADING) != 0) && page.getLoading() != null) {
            if (show) {
                page.getLoading().showLoadingView();
            } else {
                page.getLoading().hideLoadingView();
            }
        }
        if ((all || (flag & PageStatus.EMPTY) != 0) && page.getDataEmpty() != null) {
            if (show) {
                page.getDataEmpty().showEmpty();
            } else {
                page.getDataEmpty().hideEmpty();
            }
        }
        if ((all || (flag & (PageStatus.NETWORK_ERROR | PageStatus.ERROR)) != 0) && page.getRetry() != null) {
            if (show) {
                page.getRetry().showNetworkError();
            } else {
                page.getRetry().hideNetworkError();
            }
        }
    }
}
