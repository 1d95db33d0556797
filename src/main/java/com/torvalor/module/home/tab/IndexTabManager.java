package com.torvalor.module.home.tab;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.syvilor.common.util.FileUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.json.JsonUtils;
import com.torvalor.module.base.pack.CartConfigLoader;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.home.R;
import com.torvalor.module.home.tab.base.BaseHomeTabFragment;
import com.torvalor.module.home.tab.common.IndexTabLayout;
import com.torvalor.module.home.tab.common.TabItem;
import com.torvalor.module.home.tab.common.TabItemView;
import com.torvalor.module.home.tab.data.model.TabConfig;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;
import java.util.Map;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 首页分类切换管理，每个tab需单独实现{@link BaseHomeTabFragment}
 */

public class IndexTabManager implements LifecycleObserver, IndexTabLayout.OnTabClickListener,
        IndexTabLayout.OnTabSelectListener {

    /**
     * Maps selectTab positions to tab names. Selection goes by name, so these positions stay
     * correct when the config inserts a "middle" tab at index 2. "middle" itself has no entry and
     * cannot be chosen this way.
     */
    private static final Map<Integer, String> TAB_NAMES = new ArrayMap<>();

    static {
        TAB_NAMES.put(0, "home");
        TAB_NAMES.put(1, "category");
        TAB_NAMES.put(2, "receive");
        TAB_NAMES.put(3, "mine");
    }

    private int defaultTab = 0;
    private FragmentActivity activity;
    private IndexTabLayout tabLayout;
    private CartConfigLoader cacheManager = new CartConfigLoader();
    private static final int[] textPadding = new int[]{0, 2, 0, 4};
    private TabConfig tabConfig;
    private AnimationSet tabAnimation;

    /**
     * The tabs are built here, so the layout must already be bound.
     */
    public IndexTabManager(FragmentActivity activity, IndexTabLayout tabLayout, Lifecycle lifecycle) {
        this.activity = activity;
        this.tabLayout = tabLayout;
        lifecycle.addObserver(this);
        setupTabs();
    }

    private Fragment createFragment(String tabName) {
        // Reuses a fragment the FragmentManager already holds for this tab name, for example after
        // a state restore, instead of adding a second one. An unknown name returns null.
        Fragment fragment = findFragment(tabName);
        switch (tabName) {
            case "home":
                if (fragment == null) {
                    fragment = new HomeFragment();
                }
                break;
            case "category":
                if (fragment == null) {
                    fragment = new CategoryFragment();
                }
                break;
            case "receive":
                if (fragment == null) {
                    fragment = new ReceiveCouponFragment();
                }
                break;
            case "mine":
                if (fragment == null) {
                    fragment = new MineFragment();
                }
                break;
            case "middle":
                if (fragment == null) {
                    fragment = new MiddleFragment();
                }
                break;
        }
        return fragment;
    }

    private Fragment findFragment(String tabName) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        if (fragments == null || fragments.isEmpty()) {
            return null;
        }
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseHomeTabFragment
                    && StringUtils.equals(((BaseHomeTabFragment) fragment).getTabName(), tabName)) {
                return fragment;
            }
        }
        return null;
    }

    private String getTabName(int position) {
        String tabName = TAB_NAMES.get(position);
        // Unknown positions such as 4 or -1 fall back to the default tab's name, "home".
        if (StringUtils.isAnyEmpty(new String[]{tabName})) {
            tabName = TAB_NAMES.get(defaultTab);// 默认首页
        }
        return tabName;
    }

    /**
     * 选中指定位置的tab
     */
    public void selectTab(int currentTabPos) {
        tabLayout.setCurrentTab(getTabName(currentTabPos));
    }

    /**
     * Compares by index. Index 0 is "home" in both the default and the configured layout.
     */
    public boolean isDefaultTab() {
        return tabLayout.getCurrentTabPosition() == defaultTab;
    }

    public void selectDefaultTab() {
        tabLayout.setCurrentTab(defaultTab);
    }

    public Fragment getCurrentFragment() {
        return tabLayout.getCurrentPage();
    }

    private void setupTabs() {
        // Listeners are set before any tab is added. setCurrentTab runs only after the tabs exist.
        tabLayout.setScrollEnabled(false)
                .setTabBarTop(false, activity.getResources().getDimensionPixelOffset(R.dimen.main_tab_height))
                .setTabBackground(R.drawable.index_tab_bg)
                .setOnTabClickListener((IndexTabLayout.OnTabClickListener) this)
                .setOnTabSelectListener((IndexTabLayout.OnTabSelectListener) this);
        // loadCachedConfig returns true whenever config.json exists, even if parsing fails,
        // because applyConfig then falls back to the default tabs itself. Either way the tabs are
        // set up exactly once.
        if (!loadCachedConfig()) { // 没有缓存配置，初始化配置
            setupDefaultTabs();
        }
        tabLayout.setCurrentTab(defaultTab);

        initAnimation();
    }

    private void setupDefaultTabs() {
        addTab("home", "首页", R.drawable.selector_tab_home);
        addTab("category", "分类", R.drawable.selector_tab_category);
        addTab("receive", "已领券", R.drawable.selector_tab_receive);
        addTab("mine", "我的", R.drawable.selector_tab_my);

        tabLayout.setupWithFragmentManager(activity.getSupportFragmentManager());
    }

    private void addTab(String tabName, String tabDesc, int defaultIcon) {

        addTabView(tabName, tabDesc, Color.parseColor("#808080"),
                Color.parseColor("#FF242A29"),
                ContextCompat.getDrawable(activity, defaultIcon),
                com.torvalor.module.base.app.AppHolder.getInteger(R.integer.main_tab_icon_width),
                com.torvalor.module.base.app.AppHolder.getInteger(R.integer.main_tab_icon_height),
                createFragment(tabName));
    }

    private void addTabView(String tabName, String tabDesc, int normalColor, int selectColor,
                            Drawable iconDrawable, int width, int height, Fragment fragment) {
        TabItem.TabItemBuilder tabItemBuilder = new TabItem.TabItemBuilder(activity.getApplicationContext())
                .setTitle(tabDesc)
                .setTextSize(10.0F)
                .setNormalColor(normalColor)
                .setSelectedColor(selectColor)
                .setIcon(iconDrawable)
                .setIconWidth(width)
                .setIconHeight(height)
                .setTextPadding((textPadding));
        tabLayout.addTab(tabName, tabItemBuilder.build(), fragment);
    }

    /**
     * 查看本地保存
     *
     * @return 是否存在本地保存的配置
     */
    private boolean loadCachedConfig() {
        File packFolder = new File(cacheManager.getPackDir(10002L), "tabbar");// 获取tabbar文件夹
        if (packFolder.exists()) {
            File file = new File(packFolder, "config.json");
            if (file.exists()) {
                applyConfig(packFolder, file);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private void applyConfig(File packFolder, File file) {
        try {
            tabConfig = JsonUtils.fromJson(FileUtils.readText(file), TabConfig.class);
            if (tabConfig != null) {
                if (tabConfig.middleTab != null) {
                    // The middle tab sits between category and receive, which moves receive and
                    // mine to indices 3 and 4.
                    addTab("home", "首页", R.drawable.selector_tab_home);
                    addTab("category", "分类", R.drawable.selector_tab_category);

                    addTabFromConfig(packFolder, "middle", tabConfig.middleTab);

                    addTab("receive", "已领券", R.drawable.selector_tab_receive);
                    addTab("mine", "我的", R.drawable.selector_tab_my);

                    tabLayout.setupWithFragmentManager(activity.getSupportFragmentManager());
                } else {
                    setupDefaultTabs();
                }
            } else {
                setupDefaultTabs();
            }
        } catch (Exception e) {
            // Any read or parse failure falls back to the default four tabs.
            setupDefaultTabs();
        }
    }

    private void addTabFromConfig(File packFolder, String key, TabConfig.MiddleTab middleTab) {
        StateListDrawable stateListDrawable = new StateListDrawable();
        Drawable icon;
        // The selected state must be added before the empty state set, because StateListDrawable
        // uses the first matching entry and an empty set matches every state. If both paths are
        // empty, the drawable has no states.
        if (!StringUtils.isEmpty(middleTab.selectedIconPath)) {
            File selectedIcon = new File(packFolder, middleTab.selectedIconPath);
            icon = loadIconDrawable(selectedIcon.getAbsolutePath());
            stateListDrawable.addState(new int[]{android.R.attr.state_enabled, android.R.attr.state_selected}, icon);
        }
        if (!StringUtils.isEmpty(middleTab.iconPath)) {
            File normalIcon = new File(packFolder, middleTab.iconPath);
            icon = loadIconDrawable(normalIcon.getAbsolutePath());
            stateListDrawable.addState(new int[]{}, icon);
        }

        addTabView(key, middleTab.title, Color.parseColor("#808080"),
                Color.parseColor("#FF242A29"),
                stateListDrawable,
                com.torvalor.module.base.app.AppHolder.getInteger(R.integer.main_tab_icon_width),
                com.torvalor.module.base.app.AppHolder.getInteger(R.integer.main_tab_icon_height),
                createFragment(key));
    }

    /**
     * A GIF is tried with GifDrawable and falls back to a bitmap if that throws.
     * BitmapFactory.decodeFile returns null for an unreadable file, which gives a BitmapDrawable
     * with no bitmap.
     */
    private Drawable loadIconDrawable(String path) {
        Drawable drawable;
        if (isGifFile(path)) {
            try {
                drawable = new GifDrawable(path);
                ((GifDrawable) drawable).setLoopCount(0);
            } catch (Exception e) {
                Bitmap bm = BitmapFactory.decodeFile(path);
                drawable = new BitmapDrawable(activity.getResources(), bm);
            }
        } else {
            Bitmap bm = BitmapFactory.decodeFile(path);
            drawable = new BitmapDrawable(activity.getResources(), bm);
        }
        return drawable;
    }

    @Override
    public boolean onInterceptTabClick(int position, TabItemView tabItem) {
        // A click on the middle tab is always swallowed, whether or not a link is configured. If a
        // link is configured, that page is opened instead.
        if (StringUtils.equals(tabItem.getTabView().getTag().toString(), "middle")) {
            if (tabConfig != null && tabConfig.middleTab != null && StringUtils.isNotEmpty(tabConfig.middleTab.linkUrl)) {
                Navigator.navigateRaw(activity, tabConfig.middleTab.linkUrl);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onTabSelected(int position, TabItemView tabItem) {

    }

    @Override
    public void onTabClick(int position, TabItemView tabItem) {
        playClickAnimation(tabItem.getTabIconView());
    }

    @Override
    public void onTabUnselected(int position, TabItemView tabItem) {

    }

    @Override
    public void onTabReselected(int position, TabItemView tabItem) {
    }

    private void initAnimation() {
        // One animation is shared by every tab icon: it scales from 0.7 to 1.0 around the icon's
        // centre over 100 ms.
        tabAnimation = new AnimationSet(true);

        ScaleAnimation scaleAnimation = new ScaleAnimation(
                0.7f, 1.0f, 0.7f, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(100);
        tabAnimation.addAnimation(scaleAnimation);
    }

    private void playClickAnimation(View view) {
        if (view == null) return;
        view.startAnimation(tabAnimation);
    }

    /**
     * Checks the first four bytes against the GIF signature and the last byte against the GIF
     * trailer. After four reads, skipping available() - 1 bytes lands on the final byte. A short
     * or empty file reads -1 and fails the check, and any I/O error returns false.
     */
    private boolean isGifFile(String filePath) {
        FileInputStream fis = null;
        int[] flag;
        boolean result;
        try {
            fis = new FileInputStream(new File(filePath));
            flag = new int[5];
            flag[0] = fis.read();
            flag[1] = fis.read();
            flag[2] = fis.read();
            flag[3] = fis.read();
            fis.skip(fis.available() - 1);
            flag[4] = fis.read();
            fis.close();
        } catch (Exception e) {
            return false;
        }

        if (flag[0] == 0x47 && flag[1] == 0x49
                && flag[2] == 0x46 && flag[3] == 0x38
                && flag[4] == 0x3b) {

            result = true;
        } else {
            result = false;
        }
        return result;
    }
}
