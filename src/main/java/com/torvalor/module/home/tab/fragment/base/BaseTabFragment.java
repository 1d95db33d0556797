/*
 * Base class for native home tabs whose content is built by ViewFactory inside a float-view
 * container added to the root layout. onCreateView builds and binds the content, creates the float
 * manager through afterViewBind, registers the view-model observer once and requests data. Tab
 * switches and hide changes then go through updateTabVisibility. That method refreshes the bars,
 * tells the view model, calls onTabShown or onTabHidden, and shows or clears the float views.
 * Subclasses supply the default tab key and may override the status-bar, title-bar and show/hide
 * hooks.
 */
package com.torvalor.module.home.tab.fragment.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.syvilor.common.pattern.view.impl.ViewFactory;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.base.page.BizFragment;
import com.torvalor.module.home.R;
import com.torvalor.module.home.tab.toy.FloatMarketManager;
import com.torvalor.module.home.tab.toy.FloatViewLayout;

public abstract class BaseTabFragment<VM extends BaseTabViewModel> extends BizFragment<VM> implements TabStateListener {

    private String tabKey;

    private FloatViewLayout floatLayout;

    private boolean viewCreated = false;
    private boolean hidden = true;

    private FloatMarketManager marketManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabKey = bundle.getString("parameter_tab_key", "");
        }
        if (StringUtils.isEmpty(tabKey)) {
            // An empty or missing argument falls back to the subclass key.
            tabKey = defaultTabKey();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        beforeViewBind();
        ViewGroup viewGroup = getRootLayout();
        floatLayout = new FloatViewLayout(getContext());
        viewGroup.addView(floatLayout, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT
        ));

        // A contentView kept from an earlier view is reused rather than rebuilt.
        if (contentView == null) {
            // 获取页面视图
            contentView = ViewFactory.create(getContext(), floatLayout, this);
        }
        // 绑定子试图
        this.bindView(contentView);
        this.afterViewBind(contentView, savedInstanceState);

        // Observers are registered only on the first view creation, but requestData runs every
        // time the view is created.
        if (getViewModel() != null) {
            // viewModel监听
            if (!viewModelObserved) {
                viewModelObserved = true;
                onViewModelObserver();
            }
            // 查询数据
            getViewModel().requestData();
        }
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        updateTabVisibility();
    }

    @Override
    public void afterViewBind(View contentView, Bundle savedInstanceState) {
        // Runs inside onCreateView, so marketManager exists before onViewCreated calls
        // updateTabVisibility; an override that skips super leaves it null while the visibility
        // updates dereference it.
        marketManager = new FloatMarketManager(getContext(), getViewLifecycleOwner(), floatLayout);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden != this.hidden) {
            this.hidden = hidden;
            updateTabVisibility();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
    }

    private void updateTabVisibility() {
        if (!viewCreated) {
            return;
        }
        // With no view model nothing happens, not even the bar refresh or the float views.
        if (getViewModel() == null) {
            return;
        }
        // Shown order: bars first, then the view model and the subclass hook, then float views
        // under the upper-cased tab key.
        if (!hidden) {
            refreshBars();
            getViewModel().notifyShown();
            onTabShown();
            if (StringUtils.isNotEmpty(tabKey)) {
                marketManager.show(tabKey.toUpperCase());
            }
        } else {
            getViewModel().notifyHidden();
            onTabHidden();
            marketManager.setShowing(false);
        }
    }

    @Override
    public void setTabActive(boolean active) {
        // Same flip rule as onHiddenChanged: only a change of state reruns updateTabVisibility.
        if (hidden == active) {
            hidden = !active;
            updateTabVisibility();
        }
    }

    @Override
    public void refreshBars() {
        if (getActivity() == null) {
            return;
        }
        // The host activity must contain status_padding_view, since the result is used without a
        // null check.
        View statusPadding = getActivity().findViewById(R.id.status_padding_view);
        boolean hidden = isStatusPaddingHidden();
        statusPadding.setVisibility(isStatusPaddingHidden() ? View.GONE : View.VISIBLE);
        // When the padding is hidden, the subclass decides whether the status bar fits; otherwise
        // the padding view is coloured color_05 and the bar always fits.
        if (hidden) {
            getStatusBar().fitsStatusBar(shouldFitStatusBar()).apply();
        } else {
            getStatusBar()
                    .setViewColorRes(statusPadding, R.color.color_05)
                    .fitsStatusBar(true)
                    .apply();
        }
        if (!(getActivity() instanceof BizActivity)) {
            return;
        }
        BizActivity activity = (BizActivity) getActivity();
        // The title bar is only changed for a BizActivity host.
        if (showsTitleBar()) {
            activity.getTitleBar().show();
        } else {
            activity.getTitleBar().hide();
        }
    }

    public abstract String defaultTabKey();

    /**
     * Hook defaults: padding visible, status bar fitted, title bar shown.
     */
    protected boolean isStatusPaddingHidden() {
        return false;
    }

    protected boolean shouldFitStatusBar() {
        return true;
    }

    protected boolean showsTitleBar() {
        return true;
    }

    protected void onTabShown() {
    }

    protected void onTabHidden() {
    }

}
