package com.torvalor.module.home.tab;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.common.router.Router;
import com.syvilor.common.pullrefresh.PullRefreshLayout;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.home.HomeTestEnv;
import com.torvalor.module.home.R;
import com.torvalor.module.home.search.SearchResultActivity;
import com.torvalor.module.home.tab.fragment.CategoryFragment;
import com.torvalor.module.home.tab.fragment.HomeFragment;
import com.torvalor.module.home.tab.fragment.MineFragment;
import com.torvalor.module.home.tab.fragment.WebTabFragment;
import com.torvalor.module.home.tab.fragment.base.TabStateListener;
import com.torvalor.module.mine.StandInEnv;
import com.torvalor.module.mine.setting.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home, category and mine tabs in the tab screen's layout, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabFragmentsTest {

    @After
    public void tearDown() {
        StandInEnv.stop();
        ServiceLocator.get(AccountService.class).clearAccountInfo();
    }

    @Test
    public void theHomeHeaderLeavesRefreshingOnceTheRequestsAreAnswered() throws Exception {
        HomeTestEnv.start();
        FragmentActivity host = host(HomeFragment.newInstance("home"));
        PullRefreshLayout pull = host.findViewById(R.id.layout_home_pull_refresh);
        View content = pull.getChildAt(0);
        View header = pull.getChildAt(1);
        // the start's refresh opens the header ("更新中...") and closes it once answered
        HomeTestEnv.waitFor(() -> content.getTranslationY() > 0 && StandInEnv.texts(header).contains("更新中..."));
        HomeTestEnv.waitFor(() -> content.getTranslationY() == 0);

        // a pull past the header refreshes again, and closes again
        long t = SystemClock.uptimeMillis();
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 150; y <= 700; y += 50) {
            pull.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        assertTrue(StandInEnv.texts(header).contains("释放刷新"));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_UP, 100, 700, 0));
        assertTrue(StandInEnv.texts(header).contains("更新中..."));
        HomeTestEnv.waitFor(() -> content.getTranslationY() == 0);
    }

    @Test
    public void aCategoryOpensItsUrlThroughTheRouter() throws Exception {
        HomeTestEnv.start();
        Router.init(new Router.Builder().application(RuntimeEnvironment.getApplication()));
        new com.torvalor.module.home.search.export.RouterAutoBowArrow().shoot();
        FragmentActivity host = host(CategoryFragment.newInstance("category"));
        final RecyclerView right = host.findViewById(R.id.right_recycle);
        HomeTestEnv.waitFor(() -> right.getChildCount() > 0);
        // the first category's first item in its grid
        ViewGroup grid = right.getChildAt(0).findViewById(R.id.gridView);
        HomeTestEnv.waitFor(() -> grid.getChildCount() > 0);
        grid.getChildAt(0).performClick();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("连衣裙", opened.getStringExtra("searchKey"));
    }

    @Test
    public void theMineTabShowsTheSignedInUsersHeaderAndMenu() throws Exception {
        StandInEnv env = HomeTestEnv.start();
        HomeTestEnv.signIn(env, "13800000001");
        FragmentActivity host = host(MineFragment.newInstance("mine"));
        final ViewGroup top = host.findViewById(R.id.rl_top_container);
        HomeTestEnv.waitFor(() -> top.getChildCount() > 0);
        TextView name = host.findViewById(R.id.tv_mine_with_account_header_label);
        assertEquals("138****0001", name.getText().toString());
        final ViewGroup menu = host.findViewById(R.id.item_group);
        HomeTestEnv.waitFor(() -> menu.getChildCount() > 0);
        assertTrue(menu.getChildCount() > 0);

        // the grid's settings entry opens the settings screen
        Router.init(new Router.Builder().application(RuntimeEnvironment.getApplication()));
        new com.torvalor.module.mine.setting.export.RouterAutoBowArrow().shoot();
        final GridView grid = host.findViewById(R.id.gv_mine_items);
        HomeTestEnv.waitFor(() -> StandInEnv.texts(grid).contains("设置"));
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (StandInEnv.texts(grid.getChildAt(i)).contains("设置")) {
                grid.getChildAt(i).performClick();
            }
        }
        assertEquals(SettingActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aWebTabLaysItsPageOutBelowTheBarItStyles() throws Exception {
        StandInEnv env = HomeTestEnv.start();
        // as TabViewModel makes the server's 本地生活 tab (standard style)
        FragmentActivity host = host(WebTabFragment.newInstanceWithOptions("life",
                env.server.getBaseUrl() + "h5-html/qtt-new/prod/index.html#/localLife", false, "本地生活", 0, false, true));
        shadowOf(Looper.getMainLooper()).idle();
        View bar = host.findViewById(com.torvalor.module.base.R.id.activity_common_titlebar);
        View body = host.findViewById(com.torvalor.module.base.R.id.activity_common_body_layout);
        assertEquals("本地生活\n", StandInEnv.texts(bar));
        assertTrue(bar.getHeight() > 0);
        assertEquals(bar.getBottom(), body.getTop());
    }

    /** A page with the tab screen's layout, as the tabs' host. */
    public static class TabHost extends BizActivity {
        @Override
        public int getLayoutId() {
            return R.layout.activity_tab;
        }

        @Override
        public void bindView(View contentView) {
        }

        @Override
        public void afterViewBind(View contentView, Bundle savedInstanceState) {
        }

        @Override
        public void onViewModelObserver() {
        }
    }

    private static FragmentActivity host(Fragment tab) {
        TabHost host = Robolectric.buildActivity(TabHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(R.id.layout_tab_container, tab).commitNow();
        // what TabActivity tells the selected tab when it resumes
        ((TabStateListener) tab).setTabActive(true);
        return host;
    }
}
