package com.torvalor.module.mine.login;

import android.app.Activity;
import android.app.Application;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.EditText;

import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.event.EventBusHelper;
import com.syvilor.common.event.model.MessageEvent;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.base.page.dialog.CommonDialog;
import com.torvalor.module.home.tab.fragment.MineFragment;
import com.torvalor.module.mine.R;
import com.torvalor.module.mine.StandInEnv;
import com.torvalor.module.mine.agreement.AgreementService;
import com.torvalor.module.mine.setting.AboutActivity;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.torvalor.module.mine.StandInEnv.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginFlowTest {

    private StandInEnv env;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        env = StandInEnv.start();
        EventBusHelper.register(this);
    }

    @After
    public void tearDown() {
        StandInEnv.stop();
        EventBusHelper.unregister(this);
        ServiceLocator.get(AccountService.class).clearAccountInfo();
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.type);
    }

    @Test
    public void smsCodeThenLoginSignsIn() throws Exception {
        final AgreementService agreements = ServiceLocator.get(AgreementService.class);
        until(() -> !agreements.getTitle().isEmpty());
        // a page of the app hosts the login and then the mine tab
        FragmentActivity host = Robolectric.buildActivity(AboutActivity.class).setup().get();
        ServiceLocator.get(LoginService.class).login(host, new LoginCallback() {
            @Override
            public void onSuccess() {
                events.add("onSuccess");
            }

            @Override
            public void onCancel() {
                events.add("onCancel");
            }

            @Override
            public void onFailure() {
                events.add("onFailure");
            }
        });
        // one-key login is unavailable here, so the SMS page opens
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        final LoginActivity page = Robolectric.buildActivity(LoginActivity.class, started.intent).setup().get();

        ((EditText) page.findViewById(R.id.et_phone_num)).setText("13800000002");
        page.findViewById(R.id.tv_get_sms).performClick();
        // the code was sent: the button counts down
        until(() -> !page.findViewById(R.id.tv_get_sms).isEnabled());
        ((EditText) page.findViewById(R.id.et_sms)).setText(env.server.sentSmsCode("13800000002"));
        ((CheckBox) page.findViewById(R.id.chk_agreement)).setChecked(true);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        page.findViewById(R.id.btn_login).performClick();
        until(page::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertTrue(events.toString(), events.contains("event_login") && events.contains("onSuccess"));
        AccountService account = ServiceLocator.get(AccountService.class);
        assertTrue(account.hasValidSession());
        assertEquals("10002", account.getUserId());
        assertEquals("13800000002", account.getPhone());

        // the mine tab shows the signed-in user
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, MineFragment.newInstance("mine")).commitNow();
        until(() -> StandInEnv.texts(host.getWindow().getDecorView()).contains("138****0002"));
    }

    @Test
    public void wrongCodeShowsTheServersMessage() throws Exception {
        final LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_phone_num)).setText("13800000003");
        page.findViewById(R.id.tv_get_sms).performClick();
        until(() -> !page.findViewById(R.id.tv_get_sms).isEnabled());
        ((EditText) page.findViewById(R.id.et_sms)).setText("x");
        ((CheckBox) page.findViewById(R.id.chk_agreement)).setChecked(true);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        page.findViewById(R.id.btn_login).performClick();

        // the server answers with tip 1: the page shows its message in a dialog and stays
        until(() -> StandInEnv.shown(page, CommonDialog.class) != null);
        assertTrue(StandInEnv.texts(StandInEnv.shown(page, CommonDialog.class).getDialog().getWindow().getDecorView())
                .contains("验证码错误"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void retypingThePhoneDuringTheCountdownKeepsGetCodeOff() throws Exception {
        final LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = page.findViewById(R.id.et_phone_num);
        phone.setText("13800000004");
        page.findViewById(R.id.tv_get_sms).performClick();
        until(() -> !page.findViewById(R.id.tv_get_sms).isEnabled());

        // the number is shortened and typed back while the button still counts down
        phone.setText("1380000000");
        phone.setText("13800000004");
        assertFalse("get-code button on during the countdown", page.findViewById(R.id.tv_get_sms).isEnabled());
    }
}
