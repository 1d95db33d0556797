package com.renvonia.common.base.page.impl;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.renvonia.common.base.page.BaseDialog;
import com.renvonia.common.base.page.DataEmptyView;
import com.renvonia.common.base.page.LoadingView;
import com.renvonia.common.base.page.MessageDialog;
import com.renvonia.common.base.page.OnRetryClickListener;
import com.renvonia.common.base.page.RetryView;
import com.renvonia.common.base.page.StatusBar;
import com.renvonia.common.base.page.TitleBar;
import com.renvonia.common.base.page.ToastView;
import com.syvilor.common.pattern.view.impl.BaseDialogFragment;

/**
 * Dialog twin of TempActivity: shown over an activity, it builds its view from getLayoutId, shows
 * its view model's state and tells its dismiss listener when it closes.
 */
public abstract class TempDialogFragment<VM extends TempViewModel> extends BaseDialogFragment<VM>
        implements PageParts, BaseDialog, OnRetryClickListener {

    public interface OnDismissListener {
        void onDismiss(Dialog dialog);
    }

    protected TitleBar titleBar;
    protected LoadingView loading;
    protected RetryView retry;
    protected DataEmptyView dataEmpty;
    protected MessageDialog messageDialog;
    protected ToastView toast;
    protected StatusBar statusBar;

    private OnDismissListener onDismissListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getViewModel() != null) {
            PageParts.observe(this, getViewModel().getViewState(), this);
        }
    }

    @Override
    public VM getViewModel() {
        return getTypedViewModel();
    }

    @Override
    protected ViewGroup getContainerView() {
        return createBodyLayout();
    }

    protected abstract ViewGroup createBodyLayout();

    /**
     * Shows this dialog over the activity.
     */
    public void attachActivity(FragmentActivity activity) {
        show(activity, getClass().getSimpleName());
    }

    public void show(FragmentActivity activity) {
        attachActivity(activity);
    }

    public void show(FragmentActivity activity, String tag) {
        show(activity.getSupportFragmentManager(), tag);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(getDialog());
        }
    }

    @Override
    protected void onParamsReceived(Bundle params) {
        readArguments(params);
    }

    protected void readArguments(Bundle arguments) {
    }

    @Override
    public void onFinishWithResult(int resultCode) {
        dismiss();
    }

    @Override
    public void beforeViewBind() {
    }

    public abstract View getContentView();

    @Override
    public abstract TitleBar getTitleBar();

    @Override
    public abstract LoadingView getLoading();

    @Override
    public abstract RetryView getRetry();

    @Override
    public abstract DataEmptyView getDataEmpty();

    @Override
    public abstract MessageDialog getMessageDialog();

    @Override
    public abstract ToastView getToast();

    public abstract StatusBar getStatusBar();
}
