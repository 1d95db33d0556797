/*
 * Starts the module's main flow: start() keeps its arguments in fields and calls launch(), which
 * optionally opens TabActivity with a fade, passes any non-empty scheme URL to the navigator, then
 * calls the finish listener. The fields are set only in start(), so the private methods rely on it
 * running first.
 */
package com.torvalor.module.home;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.syvilor.common.util.StringUtils;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.init.MainFlowLauncher;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.home.tab.TabActivity;

/**
 * 启动入口
 */
public class HomeInitializer implements MainFlowLauncher {

    private FragmentActivity activity;
    private boolean startTab;
    private FinishListener callback;
    private String schemeUrl;

    @Override
    public void start(FragmentActivity activity, boolean startWelcomeAd, boolean startTab, String schemeUrl, FinishListener callback) {
        this.activity = activity;
        this.startTab = startTab;
        this.schemeUrl = schemeUrl;
        this.callback = callback;

        launch();
    }

    private void launch() {
        if (startTab) {
            activity.startActivity(new Intent(activity, TabActivity.class));
            activity.overridePendingTransition(R.anim.alpha_in, R.anim.alpha_out);

            openScheme();

            Navigator.navigate("splashevents");
        } else {
            openScheme();
        }
        // Runs in both branches, after the navigation calls, with the same activity passed to
        // start().
        callback.onFinish(activity);
    }

    private void openScheme() {
        if (StringUtils.isNotEmpty(schemeUrl)) {
            Navigator.navigateRaw(AppHolder.getContext(), schemeUrl);
        }
    }
}
