/*
 * Hosts the app's bottom tabs. TabViewModel publishes a list of TabConfig through tabsLiveData,
 * and each emission goes to a TabManager, which builds the tab bar and fragments and then selects
 * the position from the launch intent. Every tab switch passes through tabInterceptor. It asks the
 * view model whether the tab needs login, and without a valid session it starts the login flow and
 * reselects the tab once login succeeds. Selection can also come from onNewIntent, from the static
 * setCurrentTab event and from the back key, which returns to the first tab before it lets the app
 * exit. Observer emissions that arrive before afterViewBind creates tabManager are ignored.
 */
package com.torvalor.module.home.tab;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.view.KeyEvent;
import android.view.View;

import com.eastwood.common.autoinject.AutoTarget;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.event.EventBusHelper;
import com.syvilor.common.event.model.MessageEvent;
import com.syvilor.common.util.ShakeDetector;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.base.page.toast.ToastUtils;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.global.StartupTask;
import com.torvalor.module.home.R;
import com.torvalor.module.home.tab.model2.TabConfig;
import com.torvalor.module.home.tab.model2.TabFragmentPair;
import com.torvalor.module.home.tab.fragment.base.TabStateListener;
import com.torvalor.module.mine.login.LoginCallback;
import com.torvalor.module.mine.login.LoginService;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主Tab页面，在这个页面中加载所有业务的Tab
 */

public class TabActivity extends BizActivity<TabViewModel> {

    private TabLayout tabLayout;
    private TabManager tabManager;

    /**
     * Created only in debug builds by showDebugPanel, and stopped and released in onDestroy.
     */
    private ShakeDetector shakeHelper = null;

    /**
     * Time in milliseconds of the back press that last showed the exit toast. It starts at 0, so
     * the first press always gets the toast.
     */
    private long lastBackPressed = 0;

    /**
     * True while a login flow started by the interceptor is running, so repeated touch events on a
     * locked tab don't launch a second login.
     */
    private boolean loginPending = false;

    /**
     * Returns true to block a switch. For a login-required tab with no valid session it starts
     * login at most once and keeps blocking. Every touch event on a tab calls this, so blocking
     * continues while loginPending is set.
     */
    private TabManager.TabSwitchInterceptor tabInterceptor = new TabManager.TabSwitchInterceptor() {
        @Override
        public boolean intercept(int position) {
            if (getViewModel().isLoginRequired(position)) {
                if (ServiceLocator.getService(AccountService.class).hasValidSession()) {
                    return false;
                } else if (!loginPending) {
                    loginPending = true;
                    ServiceLocator.getService(LoginService.class).login(getActivity(), new LoginCallback() {

                        @Override
                        public void onSuccess() {
                            loginPending = false;
                            // This selection passes through the interceptor again. The session is
                            // now valid, so it returns false and the tab switches.
                            tabManager.selectTab(position);
                        }

                        @Override
                        public void onFailure() {
                            loginPending = false;
                        }

                        @Override
                        public void onCancel() {
                            loginPending = false;
                        }
                    });
                }
                return true;
            }
            return false;
        }
    };

    /**
     * Opens this activity, or returns to it, with a requested tab position. TabManager clamps the
     * index later, so 9 with four tabs selects the last tab.
     */
    public static void start(Context context, int position) {
        Intent intent = new Intent();
        intent.setClass(context, TabActivity.class);
        intent.putExtra("currentPosition", position);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // If the extra is missing, the first tab is selected.
        int position = intent.getIntExtra("currentPosition", 0);
        tabManager.selectTab(position);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Asks the StartupTask service to check for an app update, passing this activity.
        hideDebugPanel();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tab;
    }

    @Override
    public void bindView(View contentView) {
        tabLayout = findViewById(R.id.layout_tab_tab);
    }

    @Override
    public void afterViewBind(View contentView, Bundle savedInstanceState) {
        getTitleBar().hide();

        // The manager is created only here, after bindView has found tabLayout. Until then the
        // tabsLiveData observer does nothing.
        tabManager = new TabManager(getActivity(), tabLayout);
        tabManager.setInterceptor(tabInterceptor);

        trackTabStart();

        showDebugPanel();
    }

    @AutoTarget(name = "on_tab_activity_start")
    private void trackTabStart() {

    }

    @SuppressLint("MissingPermission")
    private void showDebugPanel() {
        // Shake-to-open debug navigation exists only in debug builds. The detector is built once
        // and started again on each call.
        if (!AppHolder.isDebug()) {
            return;
        }
        if (shakeHelper == null) {
            shakeHelper = new ShakeDetector(this).setOnShakeListener(new ShakeDetector.OnShakeListener() {
                @Override
                public void onShake() {
                    Navigator.navigate("debug/main");
                }
            });
        }
        shakeHelper.start();
    }

    @Override
    public void onViewModelObserver() {
        // Each emitted list rebuilds the tabs and then selects the intent's position. setTabs
        // ignores an empty or null list, so the current tabs stay and only the selection is
        // applied again.
        getViewModel().tabsLiveData.observe(this, new Observer<List<TabConfig>>() {
            @Override
            public void onChanged(@Nullable List<TabConfig> tConfigs) {
                if (tabManager != null) {
                    tabManager.setTabs(tConfigs);
                    tabManager.selectTab(getIntent().getIntExtra("currentPosition", 0));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells the selected fragment, if it implements TabStateListener, that it is active.
        // onPause sends false, so the tab reports active only while this activity is in the
        // foreground.
        setTabVisible(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setTabVisible(false);
    }

    private void setTabVisible(boolean visible) {
        if (tabManager != null) {
            TabFragmentPair pair = tabManager.getSelectedItem();
            if (pair != null && pair.fragment instanceof TabStateListener) {
                ((TabStateListener) pair.fragment).setTabActive(visible);
            }
        }
    }

    private void hideDebugPanel() {
        ServiceLocator.getService(StartupTask.class).checkAppUpdate(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (shakeHelper != null) {
            shakeHelper.stop();
            shakeHelper = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && tabManager != null) {
            // On the first tab, back asks for a second press before exiting.
            if (tabManager.isFirstTabSelected()) {
                // Example: a press at 10000 ms shows the toast. A second press at 11500 ms is
                // within 2000 ms, so it falls through to super and the activity leaves. A press at
                // 12500 ms instead shows the toast again.
                if (System.currentTimeMillis() - lastBackPressed > 2 * 1000) {
                    lastBackPressed = System.currentTimeMillis();
                    ToastUtils.showToast("再按一次退出程序");
                    return true;
                }
            } else {
                // From any other tab, back returns to the first tab instead of leaving. The
                // interceptor still applies to that switch.
                tabManager.selectTab(0);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * set current tab index
     *
     * @param index tab index
     */
    public static void setCurrentTab(int index) {
        // Posts an event instead of holding a reference to the activity, so any caller can switch
        // tabs. onEventMainThread below matches the type and reads the index from data.
        MessageEvent cevent = new MessageEvent("event_set_current_position");
        cevent.data = index;
        EventBusHelper.post(cevent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent cevent) {
        if (cevent == null) {
            return;
        }

        if (StringUtils.equals(cevent.type, "event_set_current_position")) {
            // data is unboxed to the target index, and selectTab clamps it to the tab range.
            tabManager.selectTab((int) cevent.data);
        }
    }

}
