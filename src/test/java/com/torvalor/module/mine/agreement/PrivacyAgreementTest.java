package com.torvalor.module.mine.agreement;

import android.app.Application;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvonia.common.mis.ServiceLocator;
import com.torvalor.module.base.R;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.view.PreferenceView;
import com.torvalor.module.mine.StandInEnv;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static com.torvalor.module.mine.StandInEnv.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PrivacyAgreementTest {

    private final List<String> calls = new ArrayList<>();
    private final AgreementCallback callback = new AgreementCallback() {
        @Override
        public void onAgreed() {
            calls.add("agreed");
        }

        @Override
        public void onComplete() {
            calls.add("complete");
        }
    };

    @Before
    public void setUp() throws Exception {
        StandInEnv.start();
        CacheManager.defaultCache.clear();
    }

    private static DialogFragment dialog(FragmentActivity activity) {
        return button(activity, "");
    }

    /** The shown dialog whose left button reads text ("" for any). */
    private static DialogFragment button(FragmentActivity activity, String text) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.isAdded() && ((DialogFragment) f).getDialog().isShowing()) {
                TextView left = ((DialogFragment) f).getDialog().findViewById(R.id.dialog_btn_left);
                if (text.isEmpty() || text.contentEquals(left.getText())) {
                    return (DialogFragment) f;
                }
            }
        }
        return null;
    }

    private FragmentActivity check() throws Exception {
        final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ServiceLocator.get(AgreementService.class).check(activity, callback);
        until(() -> dialog(activity) != null || calls.contains("complete"));
        return activity;
    }

    @Test
    public void firstStartAsksAndALaterStartGoesOn() throws Exception {
        FragmentActivity activity = check();
        DialogFragment shown = dialog(activity);
        assertFalse(shown.isCancelable());
        shown.getDialog().findViewById(R.id.dialog_btn_right).performClick();
        until(() -> calls.contains("complete"));
        assertEquals("[agreed, complete]", calls.toString());
        assertTrue(ServiceLocator.get(AgreementService.class).isFinished());

        calls.clear();
        activity = check();
        assertEquals(null, dialog(activity));
        assertTrue(calls.contains("complete"));
    }

    @Test
    public void decliningOffersExitThenCloses() throws Exception {
        FragmentActivity activity = check();
        dialog(activity).getDialog().findViewById(R.id.dialog_btn_left).performClick();
        until(() -> button(activity, "不同意并退出") != null);
        button(activity, "不同意并退出").getDialog().findViewById(R.id.dialog_btn_left).performClick();
        assertTrue(activity.isFinishing());
        assertFalse(calls.contains("agreed"));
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
    }
}
