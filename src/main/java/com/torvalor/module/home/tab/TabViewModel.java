/*
 * Produces the TabConfig list that the tab screen shows and publishes it through tabsLiveData. On
 * creation it first emits tabs built from the cached server navigation list, if there is one, and
 * then requests the list from TabApi. A response that differs from the applied list is rebuilt,
 * emitted and cached, while an empty response or any error emits four fixed default tabs.
 * tabConfigs holds the raw items last applied and tabs holds the built configs, which
 * isLoginRequired reads by position. A login or logout event drops the cache and requests the list
 * again.
 */
package com.torvalor.module.home.tab;

import android.arch.lifecycle.MutableLiveData;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.alibaba.fastjson.TypeReference;
import com.renvonia.common.base.viewstate.ViewState;
import com.syvilor.common.event.model.MessageEvent;
import com.syvilor.common.http.exception.HttpException;
import com.syvilor.common.http.request.Request;
import com.syvilor.common.util.StringUtils;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.model.BizResponse;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.page.BizViewModel;
import com.torvalor.module.home.R;
import com.torvalor.module.home.tab.api.TabApi;
import com.torvalor.module.home.tab.model2.TabConfig;
import com.torvalor.module.home.tab.model2.TabType;
import com.torvalor.module.home.tab.fragment.CategoryFragment;
import com.torvalor.module.home.tab.fragment.HomeFragment;
import com.torvalor.module.home.tab.fragment.MineFragment;
import com.torvalor.module.home.tab.fragment.WebTabFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TabViewModel extends BizViewModel {

    private static final String CACHE_KEY = "cache_key_tab_config";
    /**
     * Raw navigation items last applied, compared with each fresh response. Fallback clears it, so
     * the next non-empty response always differs in size.
     */
    private List<TabType.NavItem> tabConfigs = new ArrayList<>();

    /**
     * Built configs in the same order as the emitted tabs. isLoginRequired indexes into this list.
     */
    private List<TabConfig> tabs;

    private TabApi tabService;

    MutableLiveData<List<TabConfig>> tabsLiveData = new MutableLiveData<>();

    @Override
    public void onCreate() {
        tabs = new ArrayList<>();
        // Cached items give an immediate tab set before the network call answers.
        List<TabType.NavItem> cache = readCachedTabs();
        if (cache != null && !cache.isEmpty()) {
            tabConfigs.clear();
            tabConfigs.addAll(cache);
            buildTabs(tabConfigs);
        }
        loadTabConfig();
    }

    @Override
    protected void loadData() {
        loadTabConfig();
    }

    private void loadTabConfig() {
        if (tabService == null) {
            tabService = new TabApi();
        }
        tabService.loadTabBars(new BizCallback<List<TabType.NavItem>>(viewState) {

            @Override
            protected void onBizData(@Nullable List<TabType.NavItem> data) {
                handleTabs(data);
            }

            @Override
            protected ViewState getViewState() {
                return ViewState.none();
            }

            protected void handleTabs(@Nullable List<TabType.NavItem> responseConfigs) {
                if (responseConfigs == null || responseConfigs.isEmpty()) {
                    // 后台无返回或返回失败时，使用默认配置
                    fallbackToDefaultTabs();
                } else {
                    // 新的配置与旧的配置是否相同，不同才更新
                    boolean sameTabConfigs = responseConfigs.size() == tabConfigs.size();
                    if (sameTabConfigs) {
                        for (int i = 0; i < responseConfigs.size(); i++) {
                            TabType.NavItem newItem = responseConfigs.get(i);
                            TabType.NavItem oldItem = tabConfigs.get(i);
                            String newTarget = newItem == null ? null : newItem.target;
                            String oldTarget = oldItem == null ? null : oldItem.target;
                            if (StringUtils.isNotEmpty(newTarget) && StringUtils.isNotEmpty(oldTarget) && StringUtils.notEquals(newTarget, oldTarget)) {
                                sameTabConfigs = false;
                                break;
                            }
                        }
                    }
                    if (!sameTabConfigs) {
                        tabConfigs.clear();
                        tabConfigs.addAll(responseConfigs);
                        buildTabs(responseConfigs);
                        // Only a list that changed the tabs is written to the cache.
                        cacheTabs(responseConfigs);
                    }
                }

            }

            @Override
            protected boolean shouldHandleError(int reqcode, BizResponse resp) {
                // Any business error response also falls back to the default tabs.
                fallbackToDefaultTabs();
                return true;
            }

            @Override
            public void onFailure(@NonNull Request request, @NonNull HttpException e) {
                fallbackToDefaultTabs();
            }

            @Override
            protected boolean isPageLoading() {
                return false;
            }

        });
    }

    /**
     * Clearing tabConfigs means the next non-empty server list cannot match its size of zero, so
     * it counts as changed and gets applied.
     */
    private void fallbackToDefaultTabs() {
        tabConfigs.clear();
        buildDefaultTabs();
    }

    private void cacheTabs(List<TabType.NavItem> navItems) {
        if (navItems != null) {
            CacheManager.defaultCache.put(CACHE_KEY, navItems);
        }
    }

    /**
     * The TypeReference keeps the generic element type, so the cache can restore a List of
     * NavItem. onCreate treats null or empty as nothing cached.
     */
    private List<TabType.NavItem> readCachedTabs() {
        return CacheManager.defaultCache.get(CACHE_KEY, new TypeReference<List<TabType.NavItem>>() {
        }.getType());
    }

    /**
     * Maps each item's type to a fragment. HOME, CLASSIFY, WEB and ME are recognized, and the item
     * key is passed as extra. WEB also receives the target and display flags. Null items and any
     * other type are dropped.
     */
    private void buildTabs(List<TabType.NavItem> navItems) {
        // The same list instance is cleared and refilled each time a build yields tabs, so
        // tabsLiveData receives this one object whenever the emitted list is non-empty.
        List<TabConfig> built = new ArrayList<>();
        if (navItems != null && !navItems.isEmpty()) {
            for (TabType.NavItem bottomItem : navItems) {
                if (bottomItem == null) {
                    continue;
                }
                TabConfig item = new TabConfig();
                String tabName = bottomItem.title;
                String tabType = bottomItem.type;
                String jumpUrl = bottomItem.target;
                String extra = bottomItem.key;

                Fragment fragment;
                if (StringUtils.equals(tabType, "HOME")) {
                    // 首页
                    fragment = HomeFragment.newInstance(extra);
                } else if (StringUtils.equals(tabType, "CLASSIFY")) {
                    // 分类
                    fragment = CategoryFragment.newInstance(extra);
                } else if (StringUtils.equals(tabType, "WEB")) {
                    // H5
                    fragment = WebTabFragment.newInstanceWithOptions(extra, jumpUrl, bottomItem.needLogin,
                            tabName, bottomItem.fullStyle, bottomItem.blocked, bottomItem.showTitle);
                } else if (StringUtils.equals(tabType, "ME")) {
                    // 我的
                    fragment = MineFragment.newInstance(extra);
                } else {
                    // 不认识的类型不处理
                    continue;
                }
                item.fragment = fragment;
                item.tabName = tabName;
                item.normalTabIcon = bottomItem.picUrl;
                item.selectedTabIcon = bottomItem.picSelUrl;
                item.needLogin = bottomItem.needLogin;
                built.add(item);
            }
            // When every item was dropped, the empty list is posted anyway. TabManager.setTabs
            // ignores it, so the screen keeps its tabs, and tabs here is left unchanged to keep
            // matching them.
            if (built.isEmpty()) {
                tabsLiveData.postValue(built);
            } else {
                tabs.clear(); // 刷新时直接清空
                tabs.addAll(built);
                tabsLiveData.postValue(tabs);
            }
        } else {
            // A null or empty input falls back to the defaults.
            buildDefaultTabs();
        }
    }

    /**
     * Four fixed tabs: home, a local-life web page, a task web page that needs login, and mine.
     * The web pages use test or production addresses depending on AppHolder.isDebug(). The shared
     * tabs list is refilled so that isLoginRequired sees these entries.
     */
    private void buildDefaultTabs() {
        tabs.clear(); // 刷新时直接清空

        TabConfig item1 = new TabConfig();
        item1.fragment = new HomeFragment();
        item1.tabName = "首页";
        item1.normalTabIcon = R.drawable.ic_tab_home_n;
        item1.selectedTabIcon = R.drawable.ic_tab_home_s;
        tabs.add(item1);

        TabConfig item2 = new TabConfig();
        String localLifeUrl;
        if (AppHolder.isDebug()) {
            localLifeUrl = "http://test.app.example/h5-html/qtt-new/test/index.html#/localLife";
        } else {
            localLifeUrl = "https://static.app.example/h5-html/qtt-new/prod/index.html#/localLife";
        }
        item2.fragment = WebTabFragment.newInstance("life", localLifeUrl, false);
        item2.tabName = "本地生活";
        item2.normalTabIcon = R.drawable.ic_tab_life_n;
        item2.selectedTabIcon = R.drawable.ic_tab_life_s;
        tabs.add(item2);

        TabConfig item3 = new TabConfig();
        String signUrl;
        if (AppHolder.isDebug()) {
            signUrl = "http://test.app.example/h5-html/qtt-sign/test/index.html";
        } else {
            signUrl = "https://static.app.example/h5-html/qtt-sign/prod/index.html";
        }
        item3.fragment = WebTabFragment.newInstance("task", signUrl, true);
        item3.tabName = "任务";
        // Makes the activity's interceptor require a session before this third tab can be shown.
        item3.needLogin = true;
        item3.normalTabIcon = R.drawable.ic_tab_task_n;
        item3.selectedTabIcon = R.drawable.ic_tab_task_s;
        tabs.add(item3);

        TabConfig item4 = new TabConfig();
        item4.fragment = new MineFragment();
        item4.tabName = "我的";
        item4.normalTabIcon = R.drawable.ic_tab_mine_n;
        item4.selectedTabIcon = R.drawable.ic_tab_mine_s;
        tabs.add(item4);

        tabsLiveData.postValue(tabs);
    }

    boolean isLoginRequired(int position) {
        // Positions outside the list and null entries count as not requiring login.
        if (tabs == null || tabs.isEmpty() || position < 0 || position >= tabs.size()) {
            return false;
        }
        TabConfig tabItem = tabs.get(position);
        if (tabItem == null) {
            return false;
        }
        return tabItem.needLogin;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent cevent) {
        if (cevent == null) {
            return;
        }

        String event = cevent.type;
        if (StringUtils.equalsAny(event, new String[]{"event_login", "event_logout"})) {
            // 无论是登入还是登出，都统一删除缓存，然后重新加载tabs
            CacheManager.defaultCache.remove(CACHE_KEY);
            loadTabConfig();
        }

    }

}
