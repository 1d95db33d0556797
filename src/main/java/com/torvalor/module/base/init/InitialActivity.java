/*
 * Splash screen that holds start-up behind the agreement check and then hands off to the main flow
 * or to a notification's target. getNotificationEnterIntent builds the intents that reopen it from
 * a notification. It tags them with a click flag and an open-tab flag, which onCreate and
 * dispatchLaunch read back. Only after the agreement service reports completion does
 * onAgreePrivacy run the post-consent initialisers, followed by dispatchLaunch. The shown paths
 * close this screen after routing a URL, when the launcher calls back, or when the launcher cannot
 * be created.
 */
package com.torvalor.module.base.init;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.eastwood.common.autoinject.AutoTarget;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.Logger;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.thread.ThreadUtils;
import com.torvalor.common.base.web.init.WebLibInit;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.alibaba.trade.init.AlibcTradeSDKInit;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.base.umeng.UMengInit;
import com.torvalor.module.home.theme.ThemeInit;
import com.torvalor.module.mine.agreement.AgreementCallback;
import com.torvalor.module.mine.agreement.AgreementService;
import com.torvalor.module.mine.agreement.init.AgreementInit;
import com.torvalor.module.mine.login.init.OneKeyLoginInit;
import com.torvalor.module.mine.recommend.export.RecommendStateSync;

/**
 * 开屏页
 */
public class InitialActivity extends FragmentActivity {

    private final static String NOTIFICATION_CLICK_FLAG = "flag_notification_click";
    private final static String NEED_OPEN_TAB_KEY = "key_need_open_tab";

    /**
     * 获取从通知栏点击打开app的intent
     *
     * @param context 上下文
     * @param url     路由地址
     * @return intent
     */
    public static Intent getNotificationEnterIntent(Context context, String url, boolean needOpenHome) {
        Intent intent = new Intent(context, InitialActivity.class);
        // A null or empty url, or one whose parse throws, leaves the data as Uri.EMPTY, so these
        // intents always carry non-null data.
        if (StringUtils.isNotEmpty(url)) {
            try {
                intent.setData(Uri.parse(url));
            } catch (Exception e) {
                intent.setData(Uri.EMPTY);
            }
        } else {
            intent.setData(Uri.EMPTY);
        }

        intent.putExtra(NOTIFICATION_CLICK_FLAG, true);
        intent.putExtra(NEED_OPEN_TAB_KEY, needOpenHome);
        // Starting an activity from a non-Activity context, such as a service or receiver, needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // 去除窗口的默认背景色,防止启动页出现默认主题的背景色
        getWindow().setBackgroundDrawable(null);
        super.onCreate(savedInstanceState);
        RebateUtils.enableNotchDisplay(this);
        // This flag is set when the launch only brought an already running task forward. In that
        // case the main flow is not started again, and a notification click just routes its URL.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // If the Activity is resumed as a bring-to-front operation...
            if (getIntent().getBooleanExtra(NOTIFICATION_CLICK_FLAG, false)) {
                routeNotificationUrl();
            }
            finish();
            return;
        }
        // The agreement check runs on a recreated instance too, as the dialog the system restores
        // closes without its builder and nothing else would go on from this screen.
        showAgreement();
    }

    private void showAgreement() {
        // The launch goes on only from onComplete; onAgreed is left empty.
        ServiceLocator.getService(AgreementService.class).check(this, new AgreementCallback() {
            @Override
            public void onComplete() {
                onAgreePrivacy();
                dispatchLaunch();
            }

            @Override
            public void onAgreed() {
                // do nothing
            }
        });
    }

    private void dispatchLaunch() {
        // Example: click flag true with open-tab false routes straight to the URL and finishes.
        // Click flag true with open-tab true, or no click flag at all, goes to openHomeIfNeeded.
        if (getIntent().getBooleanExtra(NOTIFICATION_CLICK_FLAG, false) && !getIntent().getBooleanExtra(NEED_OPEN_TAB_KEY, false)) {
            routeNotificationUrl();
        } else {
            openHomeIfNeeded();
        }
    }

    private void openHomeIfNeeded() {
        // Without the open-tab request the main flow starts at once; with it, the start waits 800
        // ms on ThreadUtils.
        if (!getIntent().getBooleanExtra(NEED_OPEN_TAB_KEY, false)) {
            startMainFlow();
        } else {
            //延时显示
            ThreadUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startMainFlow();

                }
            }, 800L);
        }
    }

    private void startMainFlow() {
        onInitActivityStart();
        try {

            // The class returned by AppHolder must implement MainFlowLauncher and have an
            // accessible no-arg constructor. Otherwise newInstance or the cast throws, and the
            // catch below finishes this screen.
            final MainFlowLauncher launcher = (MainFlowLauncher) AppHolder.getActivityClass().newInstance();

            launcher.start(this,
                    false, getIntent().getBooleanExtra(NEED_OPEN_TAB_KEY, true), getTargetUrl(),
                    new MainFlowLauncher.FinishListener() {
                        @Override
                        public void onFinish(Activity activity) {
                            if (!isFinishing()) {
                                finish();
                            }
                        }
                    });
        } catch (Exception e) {
            if (AppHolder.isDebug()) {
                e.printStackTrace();
            }
            if (!isFinishing()) {
                finish();
            }
        }
    }

    @AutoTarget(name = "on_init_activity_start")
    private void onInitActivityStart() {
        new ThemeInit().shoot();
    }

    /**
     * 成功同意隐私条款之后的事情
     */
    @AutoTarget(name = "after_agree_privacy")
    private void onAgreePrivacy() {
        new AgreementInit().shoot();
        new OneKeyLoginInit().shoot();
        new RecommendStateSync().shoot();
        new WebLibInit().shoot();
        new AlibcTradeSDKInit().shoot();
        new UMengInit().shoot();
    }

    private String getTargetUrl() {
        // Returns null only when the intent has no data; notification intents always have data,
        // possibly Uri.EMPTY.
        return getIntent().getData() != null ? getIntent().getData().toString() : null;
    }

    /**
     * 从intent中获取推送的url，并且跳转
     */
    private void routeNotificationUrl() {
        try {
            String targetUrl = getTargetUrl();

            // Navigates only when the text is non-empty, trimming outer whitespace first. Any
            // thrown exception is logged, and the finally block closes this screen in every case.
            if (StringUtils.isNotEmpty(targetUrl)) {
                Navigator.navigateRaw(this, targetUrl.trim());
            }
        } catch (Exception e) {
            Logger.logException(e);
        } finally {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key, so back does nothing on this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 屏蔽返回键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
