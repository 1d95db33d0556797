package com.torvalor.module.account;

import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.event.EventBusHelper;
import com.syvilor.common.event.model.MessageEvent;
import com.torvalor.module.account.close.CloseAccountDialog;
import com.torvalor.module.mine.R;
import com.torvalor.module.mine.StandInEnv;
import com.torvalor.module.mine.setting.AboutActivity;
import com.torvalor.module.mine.recommend.RecommendService;
import com.torvalor.module.mine.recommend.RecommendStateCallback;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.torvalor.module.mine.StandInEnv.shown;
import static com.torvalor.module.mine.StandInEnv.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountServiceTest {

    private StandInEnv env;
    private AccountService account;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        env = StandInEnv.start();
        account = ServiceLocator.get(AccountService.class);
        EventBusHelper.register(this);
    }

    @After
    public void tearDown() {
        StandInEnv.stop();
        EventBusHelper.unregister(this);
        account.clearAccountInfo();
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.type + ":" + event.data);
    }

    @Test
    public void checkKeepsTheSessionAndLogoutEndsIt() throws Exception {
        // logged out from a page, as in the app (the logout request may answer after the session ended)
        Robolectric.buildActivity(AboutActivity.class).setup();
        assertTrue(account.saveUserInfo(env.serverUser("13800000001")));
        assertTrue(account.hasValidSession());
        assertTrue(account.hasValidSession());
        assertEquals("10001", account.getUserId());
        assertEquals("138****0001", account.getMaskedPhone());

        account.logout();
        assertFalse(account.hasValidSession());
        assertTrue(events.contains("event_logout:null"));
    }

    @Test
    public void expiredTokenIsReportedAndTheSessionKept() throws Exception {
        UserInfo stale = new UserInfo();
        stale.userId = "10001";
        stale.token = "expired";
        account.saveUserInfo(stale);

        ServiceLocator.get(RecommendService.class).queryRecommendState(new RecommendStateCallback() {
            @Override
            public void onResult(boolean off) {
                events.add("state");
            }
        });
        until(() -> events.contains("TOKEN_ERROR:登录已过期，请重新登录"));
        assertFalse(events.contains("state"));
        assertTrue(account.hasValidSession());
    }

    @Test
    public void closeAccountDialogShowsTheServersTextAndClosesTheAccount() throws Exception {
        account.saveUserInfo(env.serverUser("13900000009"));
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        account.showCloseAccountDialog(host, new LoginCallback() {
            @Override
            public void onSuccess() {
                events.add("closed");
            }

            @Override
            public void onFailure() {
                events.add("failed");
            }
        });
        until(() -> shown(host, CloseAccountDialog.class) != null);
        View dialog = shown(host, CloseAccountDialog.class).getDialog().getWindow().getDecorView();
        assertEquals("注销后账号的订单、返佣与收藏将被清除且无法恢复。",
                ((TextView) dialog.findViewById(R.id.tv_close_account_content)).getText().toString());
        dialog.findViewById(R.id.btn_close_account_right).performClick();
        until(() -> events.contains("closed"));

        // the server no longer knows the account: its next request reports the token
        ServiceLocator.get(RecommendService.class).queryRecommendState(null);
        until(() -> events.contains("TOKEN_ERROR:登录已过期，请重新登录"));
    }

    @Test
    public void closeAccountDialogClosesWhenItsPageIsRecreated() throws Exception {
        account.saveUserInfo(env.serverUser("13900000007"));
        final ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        account.showCloseAccountDialog(host.get(), null);
        until(() -> shown(host.get(), CloseAccountDialog.class) != null);

        // rotated: the system rebuilds the page and the dialog without its builder
        host.recreate();
        until(() -> host.get().getSupportFragmentManager().getFragments().isEmpty());
    }
}
