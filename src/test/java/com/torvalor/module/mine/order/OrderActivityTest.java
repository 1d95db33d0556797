package com.torvalor.module.mine.order;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.pullrefresh.PullRefreshLayout;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.mine.R;
import com.torvalor.module.mine.StandInEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

import static com.torvalor.module.mine.StandInEnv.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderActivityTest {

    @After
    public void tearDown() {
        StandInEnv.stop();
        ServiceLocator.get(AccountService.class).clearAccountInfo();
    }

    /** Rows shown per tab type ("" is all orders). */
    private static Map<String, Integer> rows(OrderActivity page) {
        Map<String, Integer> rows = new HashMap<>();
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment && f.getView() != null) {
                RecyclerView list = f.getView().findViewById(R.id.pull_refresh_recycle_view);
                rows.put(f.getArguments().getString("orderType"), list.getAdapter().getItemCount());
            }
        }
        return rows;
    }

    @Test
    public void ordersPerTabWithTheCommissionHeader() throws Exception {
        StandInEnv env = StandInEnv.start();
        ServiceLocator.get(AccountService.class).saveUserInfo(env.serverUser("13800000001"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class).putExtra("selected", 1);
        final OrderActivity page = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) page.findViewById(R.id.viewPager)).getCurrentItem());

        until(() -> rows(page).size() == 4 && !rows(page).containsValue(0));
        Map<String, Integer> expected = new HashMap<>();
        expected.put("", 6);
        expected.put("UNSETTLED", 3);
        expected.put("SETTLED", 2);
        expected.put("INVALID", 1);
        assertEquals(expected, rows(page));
        until(() -> ((TextView) page.findViewById(R.id.tv_unsettled)).getText().toString().endsWith("19.19"));
        assertTrue(((TextView) page.findViewById(R.id.tv_settlement)).getText().toString().endsWith("11.87"));
    }

    @Test
    public void anEmptyLaterPageKeepsTheOrdersShown() throws Exception {
        StandInEnv env = StandInEnv.start();
        ServiceLocator.get(AccountService.class).saveUserInfo(env.serverUser("13800000001"));
        final OrderActivity page = Robolectric.buildActivity(OrderActivity.class).setup().get();
        until(() -> Integer.valueOf(6).equals(rows(page).get("")));
        OrderListFragment all = null;
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment && "".equals(f.getArguments().getString("orderType"))) {
                all = (OrderListFragment) f;
            }
        }
        final View empty = all.getView().findViewById(R.id.empty_container);
        final PullRefreshLayout pull = all.getView().findViewById(R.id.pull_refresh_view);
        // pulled up: the server has no second page of the six
        ReflectionHelpers.callInstanceMethod(pull, "startLoadMore");
        until(() -> !ReflectionHelpers.<Boolean>getField(pull, "loading"));
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(Integer.valueOf(6), rows(page).get(""));
    }
}
