/*
 * Builds a TabLayout bar and a matching set of fragments from TabConfig items, with one fragment
 * shown at a time. setTabs replaces any earlier tabs and fragments and inflates a custom view for
 * each tab, whose icons load on a background thread. Selecting a tab, by touch or through
 * selectTab, fires the TabLayout listener, which calls showFragment to show that fragment and hide
 * the rest. tabItems and selectedIndex are the shared state, and every index is clamped to
 * tabItems before use. An optional TabSwitchInterceptor is consulted both on touch and in
 * selectTab and can veto the switch.
 */
package com.torvalor.module.home.tab;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.util.thread.ThreadUtils;
import com.torvalor.module.home.R;
import com.torvalor.module.home.tab.model2.TabConfig;
import com.torvalor.module.home.tab.model2.TabFragmentPair;

import java.util.ArrayList;
import java.util.List;

public class TabManager {

    private FragmentActivity activity;
    private TabLayout tabLayout;
    /**
     * One entry per added tab, in tab-bar order, pairing the Tab with its fragment. It stays empty
     * until setTabs adds items.
     */
    private List<TabFragmentPair> tabItems;
    private FragmentManager fragmentManager;
    /**
     * Index of the last selected tab. getSelectedItem clamps it before indexing, because it is not
     * reset when a new tab set arrives.
     */
    private int selectedIndex;
    private TabSwitchInterceptor interceptor;

    /**
     * Returning true from intercept vetoes the switch to that position.
     */
    public interface TabSwitchInterceptor {

        /**
         * 是否拦截某个tab的切换
         *
         * @param position 被拦截的tab
         */
        boolean intercept(int position);
    }

    public TabManager(FragmentActivity activity, TabLayout tabLayout) {
        this.activity = activity;
        this.tabLayout = tabLayout;
        initTabLayout();
    }

    private void initTabLayout() {
        fragmentManager = activity.getSupportFragmentManager();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every selection path, whether a touch or Tab.select(), ends here, and this is
                // where the visible fragment changes.
                showFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        this.tabItems = new ArrayList<>();
        this.selectedIndex = 0;
    }

    /**
     * Shows the fragment at the clamped position and hides all others in one transaction.
     * commitAllowingStateLoss lets the transaction go through even after the activity's state has
     * been saved.
     */
    private void showFragment(int position) {
        // 对传递下来的position进行校验
        position = clampIndex(position);
        if (position == -1) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < tabItems.size(); i++) {
            TabFragmentPair itemWrap = tabItems.get(i);
            if (itemWrap == null) {
                continue;
            }
            Fragment fragment = itemWrap.fragment;
            if (fragment != null) {
                if (i == position) {
                    transaction.show(fragment);
                    selectedIndex = position;
                } else {
                    transaction.hide(fragment);
                }
            }
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * Accepts any source ImageLoader.loadBitmap takes, such as the remote URLs or drawable
     * resource ids that TabViewModel sets. The entry with the negated attribute matches when the
     * view is not selected, so the icon swaps as the tab's selection changes. A null source leaves
     * that state with no image.
     */
    private StateListDrawable createStateIcon(Object drawableNormal, Object drawableSelected) {
        StateListDrawable drawable = new StateListDrawable();

        if (drawableNormal != null) {
            BitmapDrawable normal = new BitmapDrawable(activity.getResources(), ImageLoader.loadBitmap(drawableNormal));
            drawable.addState(new int[]{-android.R.attr.state_selected}, normal);
        }

        if (drawableSelected != null) {
            BitmapDrawable seleted = new BitmapDrawable(activity.getResources(), ImageLoader.loadBitmap(drawableSelected));
            drawable.addState(new int[]{android.R.attr.state_selected}, seleted);
        }

        return drawable;
    }

    /**
     * Each icon gets its own new thread, so bitmap loading in setTabs doesn't block the UI. Only
     * setImageDrawable is posted back to the UI thread, because views must be changed there.
     */
    private void loadIconAsync(final ImageView imageView, final Object drawableNormal, final Object drawableSelected) {
        if (imageView == null) {
            return;
        }
        final Thread th = new Thread(new Runnable() {
            @Override
            public void run() {
                final StateListDrawable drawable = createStateIcon(drawableNormal, drawableSelected);
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageDrawable(drawable);
                    }
                });
            }
        });
        th.start();
    }

    /**
     * 对下标进行校验
     *
     * @param pos 待校验的值
     * @return 有效的值
     */
    private int clampIndex(int pos) {
        // Example with four tabs: -2 gives 0, 7 gives 3 and 2 stays 2. With no tabs it returns -1,
        // which every caller treats as nothing to select.
        if (tabItems == null || tabItems.isEmpty()) {
            return -1;
        }
        if (pos < 0) {
            return 0;
        }
        int last = tabItems.size() - 1;
        if (pos > last) {
            return last;
        }
        return pos;
    }


    public void setTabs(List<TabConfig> tabs) {
        // A null or empty list is ignored, and the current tabs stay.
        if (tabs == null || tabs.isEmpty()) {
            return;
        }
        if (!tabItems.isEmpty()) {
            // 删除老的tabs
            for (TabFragmentPair tabItem : tabItems) {
                if (tabItem != null && tabItem.fragment != null) {
                    // Each old fragment is removed in its own committed transaction before the new
                    // fragments are added.
                    FragmentTransaction t = fragmentManager.beginTransaction();
                    t.remove(tabItem.fragment);
                    t.commit();
                }
            }

            tabItems.clear();

            tabLayout.removeAllTabs();
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            TabConfig tabConfig = tabs.get(i);
            // Configs without a fragment are skipped and get no tab.
            if (tabConfig == null || tabConfig.fragment == null) {
                continue;
            }
            Fragment fragment = tabConfig.fragment;

            TabLayout.Tab tab = tabLayout.newTab();

            final int finalI = i;
            View customView = View.inflate(activity, R.layout.view_tab_item, null);
            // The listener passes the config index i to the interceptor. Returning true consumes
            // the touch, so the tab view never receives the tap and the selection doesn't change.
            customView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (interceptor != null && interceptor.intercept(finalI)) {
                        return true;
                    }
                    return false;
                }
            });

            ImageView icon = customView.findViewById(R.id.iv_tab_icon);
            loadIconAsync(icon, tabConfig.normalTabIcon, tabConfig.selectedTabIcon);
            TextView tv = customView.findViewById(R.id.tv_tab_name);
            tv.setText(tabConfig.tabName);
            tab.setCustomView(customView);

            tabLayout.addTab(tab);
            // All fragments share one container. Show and hide, not replacement, decide which
            // fragment is on screen.
            transaction.add(R.id.layout_tab_container, fragment);
            // The first added fragment is left showing and told it is visible; every later one
            // goes through transaction.hide.
            if (tabItems.isEmpty()) {
                fragment.onHiddenChanged(false);
            } else {
                transaction.hide(fragment);
            }
            TabFragmentPair item = new TabFragmentPair(tab, fragment);
            tabItems.add(item);
        }
        transaction.commit();
    }

    /**
     * The interceptor receives the clamped position. If it allows the switch, Tab.select() fires
     * the listener, which runs showFragment. selectedIndex is also set here, for
     * isFirstTabSelected.
     */
    public void selectTab(int position) {
        position = clampIndex(position);
        if (position < 0) {
            return;
        }
        if (interceptor != null && interceptor.intercept(position)) {
            return;
        }
        selectedIndex = position;
        tabItems.get(position).tab.select();
    }

    public boolean isFirstTabSelected() {
        return selectedIndex == 0;
    }

    /**
     * Returns null only when no tabs exist.
     */
    public TabFragmentPair getSelectedItem() {
        int selected = clampIndex(selectedIndex);
        if (selected < 0) {
            return null;
        }
        return tabItems.get(selected);
    }

    public void setInterceptor(TabSwitchInterceptor interceptor) {
        this.interceptor = interceptor;
    }
}
