package com.renvonia.common.base.page.impl;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.renvonia.common.base.page.DataEmptyView;
import com.renvonia.common.base.page.LoadingView;
import com.renvonia.common.base.page.MessageDialog;
import com.renvonia.common.base.page.OnRetryClickListener;
import com.renvonia.common.base.page.RetryView;
import com.renvonia.common.base.page.StatusBar;
import com.renvonia.common.base.page.TitleBar;
import com.renvonia.common.base.page.TitleBarHost;
import com.renvonia.common.base.page.ToastView;
import com.renvonia.common.base.page.state.PageViewState;
import com.syvilor.common.pattern.view.impl.BaseActivity;
import com.syvilor.common.swipebacklayout.SwipeBackHelper;

/**
 * Base of the app's activities: the page layout goes into the body that createBodyLayout gives,
 * the view model comes from the type argument, and the page shows the view model's state with
 * its title bar, loading, retry, empty, dialog and toast parts.
 */
public abstract class TempActivity<VM extends TempViewModel> extends BaseActivity<VM>
        implements PageParts, TitleBarHost, OnRetryClickListener {
    protected TitleBar titleBar;
    protected LoadingView loading;
    protected RetryView retry;
    protected DataEmptyView dataEmpty;
    protected MessageDialog messageDialog;
    protected ToastView toast;
    protected StatusBar statusBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackHelper.setSwipeBackEnabled(this, isSwipeBackEnabled());
        if (getViewModel() != null) {
            PageParts.observe(this, getViewModel().getViewState(), this);
        }
    }

    /**
     * The body is put on screen first, so bindView finds the page's views by id.
     */
    @Override
    protected ViewGroup getContainerView() {
        ViewGroup body = createBodyLayout();
        View root = body;
        ViewParent parent = body.getParent();
        while (parent instanceof View) {
            root = (View) parent;
            parent = parent.getParent();
        }
        setContentView(root);
        return body;
    }

    /**
     * The container the page layout is inflated into.
     */
    protected ViewGroup createBodyLayout() {
        return new FrameLayout(this);
    }

    @Override
    protected void onParamsReceived(Bundle params) {
        readArguments(params);
    }

    protected void readArguments(Bundle arguments) {
    }

    public PageViewState getViewState() {
        return getViewModel() != null ? getViewModel().getViewState() : null;
    }

    @Override
    public void onFinishWithResult(int resultCode) {
        setResult(resultCode);
        finish();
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

    public abstract void hideInputMethod();

    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        SwipeBackHelper.onTouchEvent(this, ev);
        return super.dispatchTouchEvent(ev);
    }

    public void setDragBackEnabled(boolean enabled) {
        SwipeBackHelper.setSwipeBackEnabled(this, enabled);
    }
}
