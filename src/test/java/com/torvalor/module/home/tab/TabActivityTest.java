package com.torvalor.module.home.tab;

import android.app.Application;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.shizhefei.view.indicator.ScrollIndicatorView;
import com.syvilor.common.event.EventBusHelper;
import com.torvalor.module.home.HomeTestEnv;
import com.torvalor.module.home.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabActivityTest {

    @Test
    public void showsTheServersTabsAndTheHomeTabsData() throws Exception {
        HomeTestEnv.start();
        TabActivity activity = Robolectric.buildActivity(TabActivity.class).setup().get();
        final TabLayout tabs = activity.findViewById(R.id.layout_tab_tab);
        HomeTestEnv.waitFor(() -> tabs.getTabCount() == 5);
        assertEquals("分类", tabName(tabs, 1));
        assertEquals("我的", tabName(tabs, 4));

        final GridView entries = activity.findViewById(R.id.gv_home_entrance);
        final ScrollIndicatorView platforms = activity.findViewById(R.id.view_home_goods_platform_indicator);
        HomeTestEnv.waitFor(() -> entries.getAdapter().getCount() > 0 && platforms.getChildCount() > 0);
        assertTrue(entries.getAdapter().getCount() > 0);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_home_banner).getVisibility());
        assertTrue(platforms.getChildCount() > 0);

        // switching to the category tab shows it
        tabs.getTabAt(1).select();
        HomeTestEnv.waitFor(() -> activity.findViewById(R.id.left_recycle) != null);
        assertNotNull(activity.findViewById(R.id.left_recycle));
    }

    @Test
    public void withoutTheTabApiTheFourBuiltInTabsShow() throws Exception {
        // nothing answers on this port, and no tabs are cached from an earlier start
        HomeTestEnv.start("http://127.0.0.1:9/");
        com.torvalor.module.base.cache.CacheManager.defaultCache.remove("cache_key_tab_config");
        TabActivity activity = Robolectric.buildActivity(TabActivity.class).setup().get();
        final TabLayout tabs = activity.findViewById(R.id.layout_tab_tab);
        HomeTestEnv.waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("首页", tabName(tabs, 0));
        assertEquals("本地生活", tabName(tabs, 1));
        assertEquals("任务", tabName(tabs, 2));
        assertEquals("我的", tabName(tabs, 3));
    }

    @Test
    public void afterTheBuiltInTabsALoginBringsTheServersTabsBack() throws Exception {
        // a first start caches the server's five tabs
        HomeTestEnv.start();
        TabActivity first = Robolectric.buildActivity(TabActivity.class).setup().get();
        HomeTestEnv.waitFor(() -> ((TabLayout) first.findViewById(R.id.layout_tab_tab)).getTabCount() == 5);

        // the next start shows the cached tabs, then the tab API fails: the four built-in tabs
        HomeTestEnv.start("http://127.0.0.1:9/");
        TabActivity activity = Robolectric.buildActivity(TabActivity.class).setup().get();
        final TabLayout tabs = activity.findViewById(R.id.layout_tab_tab);
        HomeTestEnv.waitFor(() -> tabs.getTabCount() == 4);

        // the server answers again and a login reloads the tabs: the same five as before
        HomeTestEnv.start();
        EventBusHelper.post("event_login");
        HomeTestEnv.waitFor(() -> tabs.getTabCount() == 5);
        assertEquals("分类", tabName(tabs, 1));
    }

    @Test
    public void aLoginTabAsksForLoginAndDoubleBackExits() throws Exception {
        HomeTestEnv.start();
        TabActivity activity = Robolectric.buildActivity(TabActivity.class).setup().get();
        final TabLayout tabs = activity.findViewById(R.id.layout_tab_tab);
        HomeTestEnv.waitFor(() -> tabs.getTabCount() == 5);

        // signed out, the task tab opens login instead of switching
        TabActivity.setCurrentTab(3);
        HomeTestEnv.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertNotNull(login);
        assertEquals(0, tabs.getSelectedTabPosition());

        pressBack(activity);
        assertFalse(activity.isFinishing());
        pressBack(activity);
        assertTrue(activity.isFinishing());
    }

    private static void pressBack(TabActivity activity) {
        // as the window delivers it: the up counts as back only when the down was tracked
        KeyEvent down = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, down);
        if ((down.getFlags() & KeyEvent.FLAG_START_TRACKING) != 0) {
            activity.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK,
                    0, 0, 0, 0, KeyEvent.FLAG_TRACKING));
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static String tabName(TabLayout tabs, int i) {
        return ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tv_tab_name)).getText().toString();
    }
}
