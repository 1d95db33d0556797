/*
 * Home tab screen: it hides the title bar, wires the inherited search banner, message entry and
 * tips icon, and fills them from HomeViewModel's LiveData. Clicks are handed to the view model,
 * which builds the search or message route. Each category id supplied to createFragment gets its
 * own HomeTemplateFragment page.
 */
package com.torvalor.module.home.tab;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.base.router.Navigator;

public class HomeFragment extends BaseGoodsCategoryFragment<HomeViewModel> {

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        // The title bar is hidden before super.afterViewBind runs, and only while the fragment is
        // attached to an activity.
        if (getActivity() != null) {
            setTitleBarVisible(false);
        }
        super.afterViewBind(rootView, savedInstanceState);
        updateTitleBar(false, "");

        searchBannerText.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                getViewModel().onSearchClick();
            }
        });

        messageLayout.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                getViewModel().onMessageClick();
            }
        });
    }

    @Override
    public void onViewModelObserver() {
        super.onViewModelObserver();

        getViewModel().searchKeyLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String key) {
                // A null or empty key keeps whatever text the banner already shows.
                if (StringUtils.isNotEmpty(key)) {
                    searchBannerText.setText(key);
                }
            }
        });

        getViewModel().bannerLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable final String bannerRoute) {
                // The tips icon is shown only once a route arrives; each new route replaces the
                // click listener, so a tap opens the latest one.
                searchTipsIcon.setVisibility(View.VISIBLE);
                searchTipsIcon.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        Navigator.navigateRaw(getContext(), bannerRoute);
                    }
                });
            }
        });

        getViewModel().messageCountLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer messageCount) {
                // A null count is shown as 0.
                messageBubbleView.setNumber(messageCount == null ? 0 : messageCount);
            }
        });
    }

    @Override
    public Fragment createFragment(String categoryId) {
        // Each category id becomes its own template page.
        return HomeTemplateFragment.newInstance(categoryId);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected boolean isStatusBarDarkText() {
        return false;
    }
}
