package com.torvalor.module.mine.setting;

import android.app.Application;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.ui.widget.SwitchButton;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.cache.ProgressCallback;
import com.torvalor.module.base.view.PreferenceView;
import com.torvalor.module.mine.R;
import com.torvalor.module.mine.StandInEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static com.torvalor.module.mine.StandInEnv.shown;
import static com.torvalor.module.mine.StandInEnv.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SettingActivityTest {

    private StandInEnv env;
    private AccountService account;

    @Before
    public void setUp() throws Exception {
        env = StandInEnv.start();
        account = ServiceLocator.get(AccountService.class);
        CacheManager.defaultCache.clear();
    }

    @After
    public void tearDown() {
        StandInEnv.stop();
        account.clearAccountInfo();
    }

    private static SwitchButton recommendSwitch(SettingActivity page) {
        ViewGroup row = page.findViewById(R.id.pv_setting_recommend);
        return find(row);
    }

    private static SwitchButton find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof SwitchButton) {
                return (SwitchButton) child;
            } else if (child instanceof ViewGroup && find((ViewGroup) child) != null) {
                return find((ViewGroup) child);
            }
        }
        return null;
    }

    @Test
    public void logoutAfterConfirmSignsOut() throws Exception {
        account.saveUserInfo(env.serverUser("13800000001"));
        final SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView button = page.findViewById(R.id.btn_logout);
        assertEquals("退出账号", button.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.pv_setting_account_manage).getVisibility());

        button.performClick();
        until(() -> shown(page, DialogFragment.class) != null);
        shown(page, DialogFragment.class).getDialog().findViewById(com.torvalor.module.base.R.id.dialog_btn_right).performClick();
        until(() -> !account.hasValidSession());
        until(() -> "快速登录".contentEquals(button.getText()));
        assertEquals(View.GONE, page.findViewById(R.id.pv_setting_account_manage).getVisibility());
    }

    @Test
    public void recommendSwitchIsKept() throws Exception {
        SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertTrue(recommendSwitch(page).isChecked());
        recommendSwitch(page).performClick();
        assertFalse(recommendSwitch(page).isChecked());

        ActivityController<SettingActivity> again = Robolectric.buildActivity(SettingActivity.class).setup();
        until(() -> !recommendSwitch(again.get()).isChecked());
    }

    @Test
    public void clearingTheCacheEmptiesIt() throws Exception {
        CacheManager.genericCache.put("some_page", "cached page data");
        final SettingActivity page = Robolectric.buildActivity(SettingActivity.class).setup().get();
        final TextView size = ((PreferenceView) page.findViewById(R.id.clear_cache)).getValueView();
        until(() -> size.getText().length() > 0);

        page.findViewById(R.id.clear_cache).performClick();
        until(() -> "0.0M".contentEquals(size.getText()));
        // the image cache empties on its own thread: the size reaches 0
        final double[] left = {-1};
        until(() -> {
            CacheManager.getCacheSize(new ProgressCallback() {
                @Override
                public void onProgress(double value) {
                    left[0] = value;
                }
            });
            return left[0] == 0;
        });
    }
}
