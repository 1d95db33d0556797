/*
 * Base fragment for home tabs: it builds a body container with a hidden toolbar, attaches a
 * floating market overlay to it, and forwards tab visibility to the view model. Call order
 * matters: bindView finds the FloatViewLayout, afterViewBind builds the FloatMarketManager around
 * it, and onViewCreated marks the view ready and shows the overlay for the tab named "home".
 * setUserVisibleHint calls dispatchUserVisible, which acts only while the view is ready; it shows
 * or hides the overlay, refreshes the status bar and posts visibility through the view model.
 * Subclasses supply the tab name and may override the status bar choices.
 */
package com.torvalor.module.home.tab.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.renvonia.common.base.page.RetryView;
import com.syvilor.common.toolbar.InToolBar;
import com.torvalor.module.base.page.BizFragment;
import com.torvalor.module.base.page.views.networkerror.NetworkErrorHelper;
import com.torvalor.module.base.umeng.buried.BuriedPage;
import com.torvalor.module.base.umeng.buried.BuriedTracker;
import com.torvalor.module.home.R;
import com.torvalor.module.home.tab.HomeTabPage;
import com.torvalor.module.home.tab.toy.FloatMarketManager;
import com.torvalor.module.home.tab.toy.FloatViewLayout;

/**
 * Tab fragment base class
 * <p>
 * {@link #setUserVisibleHint(boolean)}
 */
public abstract class BaseHomeTabFragment<VM extends BaseHomeTabViewModel> extends BizFragment<VM>
        implements BuriedPage, HomeTabPage {
    private FloatMarketManager floatMarketManager;
    private FloatViewLayout floatViewLayout;

    /**
     * True only between onViewCreated and onDestroyView; dispatchUserVisible checks it because
     * visibility hints can arrive when no view exists.
     */
    private boolean viewReady = false;

    @Override
    public boolean needTitleBar() {
        return false;
    }

    @Override
    protected ViewGroup createBodyLayout() {
        // Init toolbar
        View view = getLayoutInflater().inflate(R.layout.fragment_base_tab_layout, null, false);
        InToolBar toolBar = (InToolBar) view.findViewById(R.id.fragment_common_titlebar);
        toolBar.setLeftBackMenu(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a click after the fragment is detached, when getActivity returns
                // null.
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            }
        });
        toolBar.setTitleBarVisible(false);
        return (ViewGroup) view.findViewById(R.id.fragment_common_body_layout);
    }

    @CallSuper
    @Override
    public void bindView(View view) {
        // The body view is cast to FloatViewLayout, so the layout must declare that id with this
        // type or the cast fails.
        floatViewLayout = (FloatViewLayout) findViewById(R.id.fragment_common_body_layout);
    }

    @CallSuper
    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        // Uses the floatViewLayout found in bindView, so bindView must run first or the manager
        // gets null.
        floatMarketManager = new FloatMarketManager(getContext(), getViewLifecycleOwner(), floatViewLayout);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewReady = true;
        // Only the tab named "home" shows the overlay on creation, under its upper-cased name
        // ("home" gives "HOME"); other tabs show it only when made visible.
        if ("home".equals(getTabName())) {
            floatMarketManager.show(getTabName().toUpperCase());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewReady = false;
    }

    /**
     * View可见的回调
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchUserVisible(isVisibleToUser);
    }

    @Override
    public RetryView getRetry() {
        // Built once on first call and then reused; it looks up the float layout from the root
        // view, so the view must already exist.
        if (retry == null) {
            retry = new NetworkErrorHelper((ViewGroup) getRootView()
                    .findViewById(R.id.fragment_common_float_layout), this);
        }
        return retry;
    }

    /**
     * tab name
     */
    public abstract String getTabName();

    /**
     * tab是否可见回调
     */
    public void dispatchUserVisible(boolean isVisibleToUser) {
        // Hints that arrive while getViewModel returns null are dropped, not replayed later.
        if (viewReady && getViewModel() != null) {
            if (isVisibleToUser) {
                floatMarketManager.show(getTabName().toUpperCase());
            } else {
                floatMarketManager.setShowing(false);
            }
            // When visible, the status bar is refreshed before true is posted; when hidden, only
            // false is posted.
            if (isVisibleToUser) {
                updateStatusBar();
                getViewModel().postVisible();
            } else {
                getViewModel().postInvisible();
            }
        }
    }

    private void updateStatusBar() {
        // If isStatusBarVisible is true, the padding view is shown and tinted; otherwise it is set
        // to GONE and only the text mode from isStatusBarDarkText is applied.
        View view = getActivity().findViewById(R.id.status_padding_view);
        boolean statusVisible = isStatusBarVisible();
        view.setVisibility(statusVisible ? View.VISIBLE : View.GONE);
        if (statusVisible) {
            getStatusBar().setPaddingView(view, R.color.color_05).apply();
        } else {
            getStatusBar().setDarkMode(isStatusBarDarkText()).apply();
        }
    }

    /**
     * Subclasses override this hook and isStatusBarDarkText to change what updateStatusBar
     * applies.
     */
    protected boolean isStatusBarVisible() {
        return true;
    }

    protected boolean isStatusBarDarkText() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        BuriedTracker.getInstance().unregisterPage(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BuriedTracker.getInstance().registerPage(this);
    }

    @Override
    public String getBuriedName() {
        // For a class FooFragment with tag "f1" this yields "FooFragment-f1"; a null tag yields
        // "FooFragment-null".
        return getClass().getSimpleName() + "-" + getTag();
    }
}
