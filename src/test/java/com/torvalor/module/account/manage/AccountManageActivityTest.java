package com.torvalor.module.account.manage;

import android.app.Application;
import android.view.View;

import com.renvonia.common.mis.ServiceLocator;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.account.close.CloseAccountDialog;
import com.torvalor.module.mine.R;
import com.torvalor.module.mine.StandInEnv;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.torvalor.module.mine.StandInEnv.shown;
import static com.torvalor.module.mine.StandInEnv.until;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountManageActivityTest {

    @After
    public void tearDown() {
        StandInEnv.stop();
    }

    @Test
    public void closingTheAccountSignsOut() throws Exception {
        StandInEnv env = StandInEnv.start();
        final AccountService account = ServiceLocator.get(AccountService.class);
        account.saveUserInfo(env.serverUser("13900000008"));
        final AccountManageActivity page = Robolectric.buildActivity(AccountManageActivity.class).setup().get();

        page.findViewById(R.id.pv_account_manage_close_account).performClick();
        until(() -> shown(page, CloseAccountDialog.class) != null);
        View dialog = shown(page, CloseAccountDialog.class).getDialog().getWindow().getDecorView();
        dialog.findViewById(R.id.btn_close_account_right).performClick();
        until(page::isFinishing);
        assertFalse(account.hasValidSession());
    }
}
