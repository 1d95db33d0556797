package com.torvalor.module.home.tab;

import android.app.Activity;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.eastwood.common.autoinject.AutoTarget;
import com.renvonia.common.base.page.BaseDialog;
import com.renvonia.common.base.page.StatusBarConfig;
import com.renvonia.common.base.page.impl.TempDialogFragment;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.event.EventBusHelper;
import com.syvilor.common.event.model.MessageEvent;
import com.syvilor.common.util.lifecycle.ActivityLifecycleManager;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.lifecycle.AppForegroundStateManager;
import com.torvalor.module.base.location.init.LocationInit;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.base.page.toast.ToastUtils;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.base.umeng.share.init.ShareInit;
import com.torvalor.module.base.view.dialog.DialogHandler;
import com.torvalor.module.base.view.dialog.PageEvent;
import com.torvalor.module.base.view.dialog.Priority;
import com.torvalor.module.home.R;
import com.torvalor.module.home.tab.base.BaseHomeTabFragment;
import com.torvalor.module.home.tab.common.IndexTabLayout;
import com.torvalor.module.home.tab.data.model.ActivityModel;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页分类activity
 */
public class IndexTabActivity extends BizActivity<IndexTabViewModel> {
    private IndexTabManager indexTabManager;
    private IndexTabLayout tabLayout;
    private String actionUrl;
    private long lastBackPressTime = 0;

    /**
     * The tab position travels as "current_tab" and is read by both afterViewBind and onNewIntent.
     * NEW_TASK is added only for a non-Activity context, because Android requires it to start an
     * activity from such a context.
     */
    public static void start(Context context, int currentTabPos) {
        Intent intent = new Intent();
        intent.setClass(context, IndexTabActivity.class);
        intent.putExtra("current_tab", currentTabPos);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * set current tabPos
     *
     * @param tabPos
     */
    public static void setCurrentTab(int tabPos) {
        // Delivered to onEventMainThread, which reads event.value as the tab position. The name
        // must match the string checked there.
        MessageEvent event = new MessageEvent("INDEX_TAB_CHANGE");
        event.value = tabPos;
        EventBusHelper.post(event);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_index_tab;
    }

    @Override
    protected void initExtras(Bundle bundle) {
        super.initExtras(bundle);
        actionUrl = bundle.getString("actionUrl");
    }

    @Override
    public void beforeViewBind() {
        super.beforeViewBind();
        Navigator.navigate("splashevents");
    }

    @Override
    public void bindView(View parentView) {
        tabLayout = (IndexTabLayout) findViewById(R.id.tab_layout);
    }

    @Override
    protected StatusBarConfig initStatusBar() {
        return getStatusBar().setDarkFont(false).build();
    }

    @Override
    public void afterViewBind(View parentView, Bundle savedInstanceState) {
        setTitle("首页控制器");
        hideTitleBar();

        // The manager builds every tab in its constructor, so it must exist before selectTab runs
        // and before onResume, onPause or onKeyDown read it.
        indexTabManager = new IndexTabManager(this, tabLayout, getLifecycle());
        indexTabManager.selectTab(getIntent().getIntExtra("current_tab", 0));

        // Opened after the tabs are set up, so the home tabs stay underneath the routed page.
        if (StringUtils.isNotEmpty(actionUrl)) {
            Navigator.navigateRaw(this, actionUrl);
        }

        ServiceLocator.getService(com.torvalor.module.global.GlobalService.class).onIndexStart(this);

        // 初始化友盟
        initShare();
        requestPermissions();
    }

    @Override
    public void onViewModelObserver() {
        // 处理活动数据
        getViewModel().activitiesData.observe(this, new Observer<ActivityModel>() {
            @Override
            public void onChanged(@Nullable final ActivityModel activityModel) {
                if (activityModel != null) {
                    // Each activity dialog goes through the shared DialogHandler. Releasing the task
                    // on dismiss lets the next queued dialog appear.
                    final PageEvent task = PageEvent.create(Priority.DEFAULT, new PageEvent.PageFactory() {

                        @Override
                        public BaseDialog createDialog(final PageEvent task) {
                            final HomeActivitiesDialog dialogFragment = HomeActivitiesDialog.builder(getActivity())
                                    .setActivityModel(activityModel)
                                    .build();
                            dialogFragment.setOnDismissListener(new TempDialogFragment.OnDismissListener() {
                                @Override
                                public void onDismiss(Dialog dialog) {
                                    DialogHandler.getInstance().release(task);
                                }
                            });
                            return dialogFragment;
                        }
                    });
                    DialogHandler.getInstance().enqueue(task);

                }

            }
        });

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // If the extra is missing, tab 0 is selected.
        indexTabManager.selectTab(intent.getIntExtra("current_tab", 0));
    }

    @Override
    protected void onResume() {
        super.onResume();
        ActivityLifecycleManager.getInstance().setTopActivity(ActivityLifecycleManager.getInstance().getTopActivity());
        // Tells the current tab page it is visible. onPause sends the matching false.
        if (getIndexTabManager().getCurrentFragment() instanceof BaseHomeTabFragment) {
            ((BaseHomeTabFragment) getIndexTabManager().getCurrentFragment()).dispatchUserVisible(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (getIndexTabManager().getCurrentFragment() instanceof BaseHomeTabFragment) {
            ((BaseHomeTabFragment) getIndexTabManager().getCurrentFragment()).dispatchUserVisible(false);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final MessageEvent event) {
        if (event == null) {
            return;
        }
        if ("INDEX_TAB_CHANGE".equals(event.name)) {
            indexTabManager.selectTab((int) event.value);
        } else if (StringUtils.equals(event.name, "event_dialog_time_out")) {
            // Selects position 3, which selectTab maps to the "mine" tab name, even when a middle
            // tab has been inserted.
            indexTabManager.selectTab(3);
        }
    }

    /**
     * @return tab管理
     */
    public IndexTabManager getIndexTabManager() {
        return indexTabManager;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in this order: the current page may consume it, then any non-default tab
        // returns to the default tab, and only on the default tab does the double-press exit
        // apply.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (indexTabManager != null) {
                Fragment current = indexTabManager.getCurrentFragment();
                if (current instanceof BackPressHandler) {
                    boolean handled = ((BackPressHandler) current).onBackPressed();
                    if (handled) {
                        return true;
                    }
                }

                if (!indexTabManager.isDefaultTab()) {
                    indexTabManager.selectDefaultTab();
                    return true;
                }

                // 双击退出
                if (System.currentTimeMillis() - lastBackPressTime > 2 * 1000) {
                    lastBackPressTime = System.currentTimeMillis();
                    ToastUtils.show("再按一次退出程序");
                    return true;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        AppForegroundStateManager.getInstance().release();
        super.onDestroy();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // After a restore, if the adapter count and the pager child count differ, the activity is
        // finished and started fresh on tab 0.
        if (tabLayout.viewPager.getAdapter() != null
                && (tabLayout.viewPager.getAdapter().getCount()
                != tabLayout.viewPager.getChildCount())) {
            finish();
            restartApp();
        }
    }

    private void restartApp() {
        // Posted so that start runs after finish has returned. Zero transition ids turn off the
        // animation.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                overridePendingTransition(0, 0);
                start(com.torvalor.module.base.app.AppHolder.getContext(), 0);
            }
        });
    }

    private void requestPermissions() {
        com.torvalor.module.base.util.PermissionUtil.getInstance().requestDefaultPermissions(this, new com.torvalor.module.base.util.PermissionUtil.PermissionCallback() {
            @Override
            public void onGranted(List<String> grantedPermissions) {
                // Location is set up only after the permission is granted; a denial leaves it off.
                initLocation();
            }

            @Override
            public void onDenied(List<String> rejectPermissions) {

            }
        });
    }

    @AutoTarget(name = "init_location")
    private void initLocation() {
        new LocationInit().shoot();
    }

    @AutoTarget(name = "on_tab_activity_start")
    private void initShare() {
        new ShareInit().shoot();
    }
}
