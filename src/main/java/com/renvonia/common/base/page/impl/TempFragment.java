package com.renvonia.common.base.page.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renvonia.common.base.page.DataEmptyView;
import com.renvonia.common.base.page.LoadingView;
import com.renvonia.common.base.page.MessageDialog;
import com.renvonia.common.base.page.OnRetryClickListener;
import com.renvonia.common.base.page.RetryView;
import com.renvonia.common.base.page.StatusBar;
import com.renvonia.common.base.page.TitleBar;
import com.renvonia.common.base.page.ToastView;
import com.renvonia.common.base.page.state.PageViewState;
import com.syvilor.common.pattern.view.impl.BaseFragment;

/**
 * Fragment twin of TempActivity: the page layout goes into the body createBodyLayout gives, and
 * the page shows its view model's state.
 */
public abstract class TempFragment<VM extends TempViewModel> extends BaseFragment<VM>
        implements PageParts, OnRetryClickListener {
    protected TitleBar titleBar;
    protected LoadingView loading;
    protected RetryView retry;
    protected DataEmptyView dataEmpty;
    protected MessageDialog messageDialog;
    protected ToastView toast;
    protected StatusBar statusBar;
    private boolean visibleState;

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
        return getRootLayout();
    }

    /**
     * A new page body for the layout to go into.
     */
    protected ViewGroup getRootLayout() {
        return createBodyLayout();
    }

    protected ViewGroup createBodyLayout() {
        return new FrameLayout(getContext());
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        if (needTitleBar() && getTitleBar() != null) {
            getTitleBar().show();
        }
    }

    /**
     * Whether the fragment shows its own title bar.
     */
    public boolean needTitleBar() {
        return false;
    }

    @Override
    protected void onParamsReceived(Bundle params) {
        readArguments(params);
    }

    protected void readArguments(Bundle arguments) {
    }

    /**
     * Records whether the page counts as shown to the user.
     */
    public void setVisibleState(boolean visibleState) {
        this.visibleState = visibleState;
    }

    public PageViewState getViewState() {
        return getViewModel() != null ? getViewModel().getViewState() : null;
    }

    @Override
    public void onFinishWithResult(int resultCode) {
        if (getActivity() != null) {
            getActivity().setResult(resultCode);
            getActivity().finish();
        }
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
