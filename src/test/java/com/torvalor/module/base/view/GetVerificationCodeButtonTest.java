package com.torvalor.module.base.view;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GetVerificationCodeButtonTest {

    @Test
    public void countsDownAMinuteThenReEnablesAndTellsTheListener() {
        GetVerificationCodeButton button = new GetVerificationCodeButton(RuntimeEnvironment.getApplication());
        final List<String> calls = new ArrayList<>();
        button.setOnGetCodeButtonClickListener(new GetVerificationCodeButton.OnGetCodeButtonClickListener() {
            @Override
            public void onClick(View view) {
                calls.add("click");
            }

            @Override
            public void onCountdownFinish() {
                calls.add("finish");
            }
        });
        button.performClick();
        button.startCountdown();
        assertFalse(button.isEnabled());

        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertFalse(button.isEnabled());
        assertTrue(button.getMillisUntilFinished() > 0);
        assertEquals("30s", button.getText().toString());

        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertTrue(button.isEnabled());
        assertEquals(0, button.getMillisUntilFinished());
        assertEquals("重新获取", button.getText().toString());
        assertEquals("[click, finish]", calls.toString());
    }
}
