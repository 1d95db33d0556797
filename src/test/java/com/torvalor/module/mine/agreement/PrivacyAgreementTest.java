package com.torvalor.module.mine.agreement;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;

import com.renvonia.common.mis.ServiceLocator;
import com.torvalor.module.base.alibaba.trade.OpenAliPageActivity;
import com.torvalor.module.base.alibaba.trade.OpenAliPageKeys;
import com.torvalor.module.base.initial.RouterInitial;
import com.torvalor.module.base.view.PreferenceView;
import com.torvalor.module.mine.StandInEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.torvalor.module.mine.StandInEnv.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The agreements from the server (the privacy dialog itself: InitialActivityTest). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyAgreementTest {

    @Before
    public void setUp() throws Exception {
        StandInEnv.start();
    }

    @After
    public void tearDown() {
        StandInEnv.stop();
    }

    @Test
    public void agreementListShowsTheServersAgreements() throws Exception {
        final AgreementService service = ServiceLocator.get(AgreementService.class);
        until(() -> service.getAgreements() != null);
        AgreementListActivity page = Robolectric.buildActivity(AgreementListActivity.class).setup().get();
        LinearLayout rows = page.findViewById(com.torvalor.module.mine.R.id.linear_agreement_list_container);
        // two rows with a divider between them
        assertEquals(3, rows.getChildCount());
        assertEquals("《用户协议》", ((PreferenceView) rows.getChildAt(0)).getTitleView().getText().toString());
        assertEquals("《隐私政策》", ((PreferenceView) rows.getChildAt(2)).getTitleView().getText().toString());

        // a row's link is a path the app routes: it opens the agreement's page
        new RouterInitial().init();
        new com.torvalor.module.base.alibaba.export.RouterAutoBowArrow().shoot();
        rows.getChildAt(0).performClick();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals(OpenAliPageActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(opened.getStringExtra(OpenAliPageKeys.KEY_URL).endsWith("/protocols/yhxy.html"));
    }
}
