/*
 * Builds a home tab whose header holds a scrollable strip of category tabs over a view pager, plus
 * a full-screen popup grid that lists the same categories. The view model's category list drives
 * both. Each non-null emission is copied into the shared categories list that the pager adapter
 * reads, while the grid adapter receives the emitted list itself. Subclasses supply one page
 * fragment per category id through createFragment. The app bar's offset is broadcast as an event
 * so page fragments can allow pull-to-refresh only while the header is fully expanded.
 */
package com.torvalor.module.home.tab;

import android.arch.lifecycle.Observer;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.renvonia.common.adapter.CommonAdapter;
import com.renvonia.common.adapter.ViewHolder;
import com.renvonia.common.base.image.ImageLoader;
import com.renvonia.common.base.page.TitleBar;
import com.renvonia.common.base.page.TitleBarHost;
import com.syvilor.common.event.EventBusHelper;
import com.syvilor.common.event.model.MessageEvent;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.ui.widget.MessageBubbleView;
import com.syvilor.common.util.DensityUtils;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.text.TextStyleUtils;
import com.torvalor.module.base.page.views.CommonPopupWindow;
import com.torvalor.module.base.view.CustomViewPager;
import com.torvalor.module.home.R;
import com.torvalor.module.home.tab.base.BaseHomeTabFragment;
import com.torvalor.module.home.tab.data.model.TopicCategory;

import java.util.ArrayList;
import java.util.List;

/**
 * 带菜单场景模版封装
 */
public abstract class BaseGoodsCategoryFragment<T extends BaseGoodsCategoryViewModel> extends BaseHomeTabFragment<T> {

    protected RelativeLayout titleBarLayout;
    private LinearLayout indicatorLayout;
    private ImageView moreCategoryIcon;
    private ScrollIndicatorView indicatorView;
    private CustomViewPager viewPager;
    protected TextView searchBannerText;
    protected ImageView searchTipsIcon;
    private com.shizhefei.view.indicator.c indicatorPresenter;
    private com.shizhefei.view.indicator.c.a pagerAdapter;
    private AppBarLayout appBarLayout;

    protected View messageLayout;
    protected MessageBubbleView messageBubbleView;

    /**
     * Copy of the latest category list. The pager adapter reads its count, tab labels and page
     * fragments from here by position, so the list is cleared and refilled in place rather than
     * replaced.
     */
    private List<TopicCategory> categories = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_base_goods_topic;
    }

    @Override
    protected boolean isStatusBarVisible() {
        return false;
    }

    @Override
    protected boolean isStatusBarDarkText() {
        return true;
    }

    @Override
    public void bindView(View rootView) {
        super.bindView(rootView);
        titleBarLayout = (RelativeLayout) findViewById(R.id.ll_title_bar);
        indicatorLayout = (LinearLayout) findViewById(R.id.ll_indicator);
        moreCategoryIcon = (ImageView) findViewById(R.id.iv_more_category);
        indicatorView = (ScrollIndicatorView) findViewById(R.id.indicator_view);
        viewPager = (CustomViewPager) findViewById(R.id.view_pager);
        searchBannerText = (TextView) findViewById(R.id.tv_search_banner);
        searchTipsIcon = (ImageView) findViewById(R.id.iv_search_tips);
        appBarLayout = (AppBarLayout) findViewById(R.id.app_bar_layout);

        messageLayout = findViewById(R.id.rly_message);
        messageBubbleView = (MessageBubbleView) findViewById(R.id.mbv_base_goods_topic_amount);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        super.afterViewBind(rootView, savedInstanceState);

        getTitleBar().hide();

        // The listener field is assigned when the fragment is constructed, so it already exists
        // here; it opens the category popup.
        moreCategoryIcon.setOnClickListener(moreClickListener);

        indicatorView.setSplitAuto(false);
        indicatorView.setOnTransitionListener(new com.shizhefei.view.indicator.a.a().a(UICompatUtils.parseColor("#EB3043"),
                UICompatUtils.getColor(getContext(), R.color.color_01)).b(getContext(), R.dimen.size_font_14, R.dimen
                .size_font_14));
        indicatorPresenter = new com.shizhefei.view.indicator.c(indicatorView, viewPager);
        indicatorPresenter.a(false);
        indicatorPresenter.b(4);
        // An offset of 0 means the app bar is fully expanded. The flag is posted on every offset
        // change, not only when it flips, and BaseGoodsTemplateFragment.onBarPullEvent enables
        // pull-to-refresh only while it is true.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                if (i == 0) {
                    EventBusHelper.post(new MessageEvent(BaseGoodsTemplateFragment.BAR_LAYOUT_EVENT_KEY, true, null));
                } else {
                    EventBusHelper.post(new MessageEvent(BaseGoodsTemplateFragment.BAR_LAYOUT_EVENT_KEY, false, null));
                }
            }
        });
        // On a finger down over the header, every RecyclerView that is a direct child of the pager
        // has its nested scroll stopped, so a nested scroll still running in a list ends before
        // the header is dragged. Returning false leaves the touch unconsumed, so the app bar still
        // handles it.
        appBarLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        for (int i = 0; i < viewPager.getChildCount(); i++) {
                            View item = viewPager.getChildAt(i);
                            if (item instanceof RecyclerView) {
                                ViewCompat.stopNestedScroll(item);
                            }
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // categoryAdapter is created only here, and the category observer writes into it, so this
        // must have run before the first category list arrives.
        initCategoryPopup();
    }

    private void initCategoryPopup() {
        View categoryView = getLayoutInflater().inflate(R.layout.popup_home_category, null);
        // -1 is MATCH_PARENT for both width and height, so the popup fills the available space.
        categoryPopup = new CommonPopupWindow(categoryView, -1, -1);
        categoryPopup.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.bg_stroke_gray));
        categoryPopup.setAnimationStyle(R.style.PopupNoAnim);
        // A focusable, outside-touchable popup is dismissed by the back key and by touches outside
        // its window.
        categoryPopup.setFocusable(true);
        categoryPopup.setOutsideTouchable(true);
        categoryPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        categoryView.findViewById(R.id.iv_home_close).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                categoryPopup.dismiss();
            }
        });

        // A tap on the popup's own background, outside any child that handles clicks, also
        // dismisses it.
        categoryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                categoryPopup.dismiss();
            }
        });
        GridView gridView = (GridView) categoryView.findViewById(R.id.grid_view);
        // Each grid cell shows a category icon and its HTML-formatted title. Tapping a cell passes
        // the cell's position to the indicator presenter and closes the popup. Grid positions line
        // up with the pager's because both are filled from the same emitted list.
        categoryAdapter = new CommonAdapter<TopicCategory>(getContext()
                , R.layout.item_home_category) {
            @Override
            protected void convert(final int position, ViewHolder viewHolder, TopicCategory
                    category) {
                if (category != null) {
                    ImageLoader.load((ImageView) viewHolder.getView(R.id.iv_icon), category.iconUrl);
                    viewHolder.setText(R.id.tv_title, TextStyleUtils.fromHtml(category.title));
                    viewHolder.getConvertView().setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            indicatorPresenter.a(position, false);
                            categoryPopup.dismiss();
                        }
                    });
                }
            }
        };
        gridView.setAdapter(categoryAdapter);
    }

    protected void updateStatusBar() {
        // GONE collapses the tab row so it takes no space in the header.
        indicatorLayout.setVisibility(View.GONE);
        indicatorPresenter.b(0);
    }

    /**
     * isHide refers to the fragment's own title layout. True hands the title to the activity's
     * title bar and collapses titleBarLayout; false hides the activity's bar and shows
     * titleBarLayout. Nothing happens while detached or when the activity is not a TitleBarHost.
     */
    protected void updateTitleBar(boolean isHide, String title) {
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof TitleBarHost) {
            TitleBar titleBar = ((TitleBarHost) getActivity()).getTitleBar();
            if (isHide) {
                titleBar.show();
                titleBar.setTitle(title);
                titleBarLayout.setPadding(0, 0, 0, 0);
                titleBarLayout.setVisibility(View.GONE);
            } else {
                titleBar.hide();
                titleBarLayout.setVisibility(View.VISIBLE);
                // The layout's height grows by the status bar height. At density 3 with a 72px
                // status bar, that is 153 + 72 = 225px.
                int statusBarHeight = getStatusBar().getStatusBarHeight(getActivity());
                if (statusBarHeight > 0) {
                    // The cast requires titleBarLayout's parent to be a LinearLayout.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleBarLayout.getLayoutParams();
                    layoutParams.height = DensityUtils.dp2px(51.0F) + statusBarHeight;
                    titleBarLayout.setLayoutParams(layoutParams);
                }
            }
        }
    }

    @Override
    public void onViewModelObserver() {
        ((BaseGoodsCategoryViewModel) getViewModel()).categoryLiveData.observe(this, new Observer<List<TopicCategory>>() {
            @Override
            public void onChanged(@Nullable List<TopicCategory> topicCategories) {
                // Null emissions are ignored. The pager adapter is built once, on the first
                // non-null list; later lists only refill categories and reuse the same adapter
                // instance.
                if (topicCategories != null) {
                    categories.clear();
                    categories.addAll(topicCategories);
                    if (pagerAdapter == null) {
                        pagerAdapter = new com.shizhefei.view.indicator.c.a(getChildFragmentManager()) {
                            @Override
                            public int b() {
                                return categories.size();
                            }

                            @Override
                            public View a(int position, View convertView, ViewGroup container) {
                                // Each tab label is a new bold 14dp TextView with 10dp padding on
                                // each side; convertView is never reused.
                                TextView textView = new TextView(getContext());
                                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                                textView.setTextColor(UICompatUtils.getColor(getContext(), R.color.color_01));
                                textView.setPadding(DensityUtils.dp2px(10.0F), 0, DensityUtils.dp2px(10.0F), 0);
                                textView.setText(categories.get(position).title);
                                textView.setTypeface(Typeface.DEFAULT_BOLD);
                                return textView;
                            }

                            @Override
                            public Fragment c(int position) {
                                // position indexes categories, so it stays valid only while b()
                                // reports that same list's size.
                                return createFragment(categories.get(position).id);
                            }
                        };
                        indicatorPresenter.a(pagerAdapter);
                    }
                    pagerAdapter.c();
                    // The grid receives the emitted list itself, not the categories copy.
                    categoryAdapter.setData(topicCategories);
                }
            }
        });
    }

    /**
     * Returns the page shown for one category; the pager adapter calls it with that category's id.
     */
    public abstract Fragment createFragment(String secondCategoryId);

    @Override
    public String getTabName() {
        return "home";
    }

    /*------------------菜单管理begin---------------*/
    private CommonAdapter<TopicCategory> categoryAdapter;
    private PopupWindow categoryPopup;
    /**
     * Acts only when the tapped view is moreCategoryIcon, and opens the popup anchored below the
     * tab row.
     */
    private OnSingleClickListener moreClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == moreCategoryIcon) {
                categoryPopup.showAsDropDown(indicatorLayout);
            }
        }
    };
    /*------------------菜单管理end---------------*/
}
