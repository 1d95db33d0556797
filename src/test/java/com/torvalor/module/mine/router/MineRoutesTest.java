package com.torvalor.module.mine.router;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.renvonia.common.mis.ServiceLocator;
import com.renvonia.common.router.Router;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.account.manage.AccountManageActivity;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.mine.StandInEnv;
import com.torvalor.module.mine.agreement.AgreementListActivity;
import com.torvalor.module.mine.login.LoginActivity;
import com.torvalor.module.mine.order.OrderActivity;
import com.torvalor.module.mine.setting.AboutActivity;
import com.torvalor.module.mine.setting.SettingActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.torvalor.module.mine.StandInEnv.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The mine routes as the app indexes them (RouterAutoBowArrow of each module). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MineRoutesTest {

    @After
    public void tearDown() {
        ServiceLocator.get(AccountService.class).clearAccountInfo();
        StandInEnv.stop();
    }

    private static String open(final Activity host, String url) throws Exception {
        Navigator.navigateRaw(host, url);
        until(() -> shadowOf(host).peekNextStartedActivity() != null);
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void routesOpenTheirScreensAndOrdersAskForLogin() throws Exception {
        StandInEnv env = StandInEnv.start();
        Router.init(new Router.Builder().application(AppHolder.application));
        new com.torvalor.module.mine.agreement.export.RouterAutoBowArrow().shoot();
        new com.torvalor.module.mine.order.export.RouterAutoBowArrow().shoot();
        new com.torvalor.module.mine.setting.export.RouterAutoBowArrow().shoot();
        new com.torvalor.module.account.export.RouterAutoBowArrow().shoot();
        final Activity host = Robolectric.buildActivity(AboutActivity.class).setup().get();

        assertEquals(AgreementListActivity.class.getName(), open(host, "yyyq://app.example/agreement/list"));
        assertEquals(SettingActivity.class.getName(), open(host, "yyyq://app.yingyinglicai.com/setup/show"));
        assertEquals(AccountManageActivity.class.getName(), open(host, "yyyq://app.example/account/manage"));

        // signed out, the order route's login task opens login first
        Navigator.navigateRaw(host, "yyyq://app.example/order/show?selected=2");
        until(() -> shadowOf(host).peekNextStartedActivityForResult() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(host).getNextStartedActivityForResult().intent.getComponent().getClassName());

        ServiceLocator.get(AccountService.class).saveUserInfo(env.serverUser("13800000001"));
        Navigator.navigateRaw(host, "yyyq://app.example/order/show?selected=2");
        until(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent orders = shadowOf(host).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), orders.getComponent().getClassName());
        assertEquals(2, orders.getIntExtra("selected", -1));
    }
}
