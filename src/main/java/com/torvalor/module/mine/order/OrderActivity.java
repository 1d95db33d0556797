/*
 * Shows the rebate order screen: a collapsing header above four tabs, each an OrderListFragment
 * for one order type. The header starts with a loading indicator and is filled from an
 * EVENT_ORDER_DATA MessageEvent. OrderListViewModel posts that event after the first page of the
 * all-types tab loads, and receiving it hides the indicator. Through EVENT_PULL_REFRESH the
 * activity also tells the lists whether pull-to-refresh may run, based on the app bar's offset.
 * Touching the app bar stops nested scrolling in the lists.
 */
package com.torvalor.module.mine.order;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.syvilor.common.event.EventBusHelper;
import com.syvilor.common.event.model.MessageEvent;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.ui.widget.SlidingTabLayout;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.text.TextStyleUtils;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.base.page.dialog.CommonDialog;
import com.torvalor.module.base.page.dialog.DialogHelper;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.mine.R;
import com.torvalor.module.mine.order.data.model.OrderResult;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderActivity extends BizActivity {
    /**
     * Tab to open first, read from the "selected" argument, the same key as the parameter of
     * OrderRouter.openOrderPage.
     */
    private int selectedIndex;
    private TextView tipsText;
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * tabTitles and tabTypes are parallel lists: the title at index i labels the tab whose list is
     * filtered by the type at index i. The adapter's page count comes from tabTitles.
     */
    private List<String> tabTitles = new ArrayList<>();
    private List<String> tabTypes = new ArrayList<>();
    private AppBarLayout appBarLayout;
    private View rebateView;
    private TextView unsettledText;
    private TextView unsettledTitle;
    private TextView settlementText;
    private TextView settlementTitle;

    @Override
    public int getLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected void readArguments(Bundle state) {
        super.readArguments(state);
        // A missing key gives tab 0, the "全部" (all) tab.
        selectedIndex = state.getInt("selected", 0);
    }

    @Override
    public void bindView(View rootView) {
        tipsText = findViewById(R.id.tv_top_tips);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.viewPager);
        appBarLayout = findViewById(R.id.app_bar);
        rebateView = findViewById(R.id.view_rebate);
        unsettledText = findViewById(R.id.tv_unsettled);
        unsettledTitle = findViewById(R.id.tv_unsettled_title);
        settlementText = findViewById(R.id.tv_settlement);
        settlementTitle = findViewById(R.id.tv_settlement_title);
    }

    @Override
    public void afterViewBind(View rootView, Bundle state) {

        setTitle("返佣订单");
        initTabs();

        // AppBar 完全展开时才允许列表下拉刷新
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Posted on every offset change, not only when the offset crosses zero;
                // OrderListFragment.onBarPullEvent turns the flag into setEnableRefresh.
                if (verticalOffset == 0) {
                    EventBusHelper.post(new MessageEvent(OrderListFragment.EVENT_PULL_REFRESH, true, null));
                } else {
                    EventBusHelper.post(new MessageEvent(OrderListFragment.EVENT_PULL_REFRESH, false, null));
                }
            }
        });

        appBarLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On a fresh touch of the app bar, any direct ViewPager child that is a
                // RecyclerView has its in-progress nested scroll stopped.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    for (int i = 0; i < viewPager.getChildCount(); i++) {
                        View view = viewPager.getChildAt(i);
                        if (view instanceof RecyclerView) {
                            ViewCompat.stopNestedScroll(view);
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the app bar's own touch handling
                // still runs.
                return false;
            }
        });

        // Stays visible until onResponseEvent handles an EVENT_ORDER_DATA event whose data is not
        // null.
        getLoading().show();
    }

    private void initTabs() {

        tabTitles.add("全部");
        tabTitles.add("待结算");
        tabTitles.add("已结算");
        tabTitles.add("已失效");

        // The empty type stands for the all tab; OrderListViewModel checks for that empty value to
        // decide whether to post header data.
        tabTypes.add("");
        tabTypes.add("UNSETTLED");
        tabTypes.add("SETTLED");
        tabTypes.add("INVALID");

        OrderPagerAdapter adapter = new OrderPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);

        // ViewPager clamps the index, so a selected value of 7 opens the last tab (index 3) and a
        // negative value opens index 0. Passing false skips the scroll animation.
        viewPager.setCurrentItem(selectedIndex, false);

        // A limit equal to the tab count (4) keeps every page created and retained, so each tab's
        // fragment runs its own first load, not only the visible one.
        viewPager.setOffscreenPageLimit(tabTitles.size());

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResponseEvent(MessageEvent o) {
        // Every MessageEvent reaches this handler. One with null data returns here, before the
        // loading indicator is hidden.
        if (o == null || o.data == null) {
            return;
        }
        if ("EVENT_ORDER_DATA".equals(o.type)) {
            OrderResult result = (OrderResult) o.data;
            // The right title button is set only when a help URL is present, and it opens that URL
            // with navigateRaw.
            if (StringUtils.isNotEmpty(result.grantHelpUrl)) {
                getTitleBar().setRightText("返佣说明", new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        Navigator.navigateRaw(getActivity(), result.grantHelpUrl);
                    }
                });
            }

            if (StringUtils.isNotEmpty(result.grantDesc)) {
                tipsText.setText(result.grantDesc);
                tipsText.setVisibility(View.VISIBLE);
                tipsText.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        // Line count is known only after layout, hence the pre-draw hook. The
                        // listener removes itself first so the check runs once, and returning
                        // false cancels this draw pass so the view is drawn again with the chosen
                        // gravity.
                        tipsText.getViewTreeObserver().removeOnPreDrawListener(this);

                        if (tipsText.getLineCount() == 1) {
                            tipsText.setGravity(Gravity.CENTER);
                        } else {
                            tipsText.setGravity(Gravity.NO_GRAVITY);
                        }
                        return false;
                    }
                });
            } else {
                tipsText.setVisibility(View.GONE);
            }
            // The commission block needs both amounts; if either one is empty, the whole block is
            // hidden.
            if (StringUtils.isEmpty(result.unsettledCommission) || StringUtils.isEmpty(result.settlementCommission)) {
                rebateView.setVisibility(View.GONE);
            } else {
                rebateView.setVisibility(View.VISIBLE);

                // Each amount is shown as the str_rmb string, styled by TextStyleUtils.styleText
                // with "#202020" and 28, followed by the plain amount, and the whole string is
                // parsed as HTML.
                unsettledText.setText(TextStyleUtils.fromHtml(TextStyleUtils.styleText(UICompatUtils.getString(getContext(), R.string.str_rmb), "#202020", 28) +
                        result.unsettledCommission));

                settlementText.setText(TextStyleUtils.fromHtml(TextStyleUtils.styleText(UICompatUtils.getString(getContext(), R.string.str_rmb), "#202020", 28) +
                        result.settlementCommission));

                // A title becomes tappable, showing its tips in a one-button dialog, only when
                // that tips text exists.
                if (StringUtils.isNotEmpty(result.unsettledTips)) {
                    unsettledTitle.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            DialogHelper.createDialog(getActivity(), (CharSequence) result.unsettledTips,
                                    new CommonDialog.DialogButton[]{new CommonDialog.ButtonOption("知道了")});
                        }
                    });
                }

                if (StringUtils.isNotEmpty(result.settlementTips)) {
                    settlementTitle.setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            DialogHelper.createDialog(getActivity(), (CharSequence) result.settlementTips,
                                    new CommonDialog.DialogButton[]{new CommonDialog.ButtonOption("知道了")});
                        }
                    });
                }
            }

            // Reached for any EVENT_ORDER_DATA event with data, whether or not any header fields
            // were filled.
            getLoading().hide();
        }
    }

    @Override
    public void onViewModelObserver() {

    }

    /**
     * Builds each tab's fragment from the type in tabTypes at the same position.
     * FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for that
     * position, so a page's type is set when it is first made.
     */
    private class OrderPagerAdapter extends FragmentPagerAdapter {

        public OrderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return OrderListFragment.newInstance(tabTypes.get(position));
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }
    }

}
