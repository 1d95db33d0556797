/*
 * Settings screen. It opens the about page, agreements and account management, shows and clears
 * the cache size, logs out or starts login, and holds the recommend switch. The cache size and
 * clear result arrive through SettingViewModel LiveData. The switch calls RecommendService to
 * change the state, and it is synced from the cached state after queryRecommendState answers in
 * onResume. needsRefresh is shared state: it is set after binding and on login or logout events,
 * and onResume consumes it so the query runs once per flag. Login and logout events also refresh
 * the account-dependent views through showDebugPanel.
 */
package com.torvalor.module.mine.setting;

import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.renvonia.common.base.page.BaseDialog;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.event.EventBusHelper;
import com.syvilor.common.event.model.MessageEvent;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.ui.widget.SwitchButton;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.base.alibaba.auth.TaobaoLoginManager;
import com.torvalor.module.base.alibaba.auth.callback.ResultCallback;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.base.page.dialog.CommonDialog;
import com.torvalor.module.base.page.dialog.DialogHelper;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.base.view.PreferenceView;
import com.torvalor.module.mine.R;
import com.torvalor.module.mine.login.LoginService;
import com.torvalor.module.mine.recommend.RecommendCallback;
import com.torvalor.module.mine.recommend.RecommendService;
import com.torvalor.module.mine.recommend.RecommendStateCallback;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设置中心
 */
public class SettingActivity extends BizActivity<SettingViewModel> {

    private PreferenceView agreementView;
    private PreferenceView accountManageView;
    private PreferenceView aboutView;
    private PreferenceView clearCacheView;
    private ShapeButton logoutButton;
    private PreferenceView recommendView;
    private SwitchButton recommendSwitch;

    private TaobaoLoginManager authManager;
    /**
     * This flag is set in afterViewBind and onMainThreadEvent and cleared in onResume before
     * querying, so repeated resumes do not re-query.
     */
    private boolean needsRefresh;
    private RecommendService recommendService;

    @Override
    public int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void bindView(View view) {
        aboutView = findViewById(R.id.about);
        clearCacheView = findViewById(R.id.clear_cache);
        logoutButton = findViewById(R.id.btn_logout);

        agreementView = findViewById(R.id.pv_setting_agreements);
        accountManageView = findViewById(R.id.pv_setting_account_manage);
        recommendView = findViewById(R.id.pv_setting_recommend);
        // The switch is built in code rather than taken from the layout, and afterViewBind
        // attaches it to the right side of recommendView.
        recommendSwitch = new SwitchButton(getActivity());
    }

    @Override
    public void afterViewBind(View view, Bundle bundle) {
        setTitle("设置");
        aboutView.setOnClickListener(clickListener);
        clearCacheView.setOnClickListener(clickListener);
        logoutButton.setOnClickListener(clickListener);

        authManager = TaobaoLoginManager.getInstance();

        agreementView.setOnClickListener(clickListener);
        accountManageView.setOnClickListener(clickListener);
        // The row's arrow is hidden so the switch takes its place.
        recommendView.setArrowVisibility(android.view.View.GONE).addRightView(recommendSwitch);

        // Looked up before the switch listener can fire, because that listener and hideDebugPanel
        // both use it.
        recommendService = ServiceLocator.get(RecommendService.class);
        recommendSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Checking enables the switch and unchecking disables it. On failure the switch is
                // set back to the opposite state, and on success it is left as the user set it.
                if (isChecked) {
                    recommendService.enableRecommend(getActivity(), new RecommendCallback() {
                        @Override
                        public void onResult(boolean success) {
                            if (!success) {
                                setSwitchChecked(false);
                            }
                        }
                    });
                } else {
                    recommendService.disableRecommend(getActivity(), new RecommendCallback() {
                        @Override
                        public void onResult(boolean success) {
                            if (!success) {
                                setSwitchChecked(true);
                            }
                        }
                    });
                }
            }
        });

        // Sets the account-dependent views from the current session before the first resume.
        showDebugPanel();
        // Makes the first onResume query the recommend state.
        needsRefresh = true;
    }

    private void showDebugPanel() {
        // With a valid session, account management is shown and the button offers logout. Without
        // one, account management is hidden and the button offers quick login.
        if (ServiceLocator.get(AccountService.class).hasValidSession()) {
            accountManageView.setVisibility(android.view.View.VISIBLE);
            logoutButton.setText("退出账号");
        } else {
            accountManageView.setVisibility(android.view.View.GONE);
            logoutButton.setText("快速登录");
        }
    }

    private void hideDebugPanel() {
        // Despite its name, this sets the switch from the cache: checked unless the state is off,
        // so an empty cache gives a checked switch.
        setSwitchChecked(!recommendService.isRecommendOff());
    }

    private void setSwitchChecked(boolean checked) {
        recommendSwitch.setChecked(checked);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needsRefresh) {
            needsRefresh = false;
            // The off value is ignored and the switch is read from the cache instead. This works
            // because RecommendManager saves before calling back, or answers from the cache when
            // logged out.
            recommendService.queryRecommendState(new RecommendStateCallback() {
                @Override
                public void onResult(boolean off) {
                    hideDebugPanel();
                }
            });
        }
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().cacheCleared.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // Null or false values are ignored; true resets the shown size to "0.0M".
                if (aBoolean != null && aBoolean) {
                    clearCacheView.getValueView().setText("0.0M");
                }
            }
        });
        getViewModel().cacheSize.observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String size) {
                // The string is already formatted by SettingViewModel.formatCacheSize.
                clearCacheView.getValueView().setText(size);
            }
        });
    }

    private final OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View view) {
            // The clicked view is matched by identity against the bound fields; any other view
            // does nothing.
            if (view == aboutView) {
                // 关于我们
                startActivity(new Intent(getActivity(), AboutActivity.class));
            } else if (view == clearCacheView) {
                // 清除缓存
                getLoading().show();
                // If authManager is logged in, logout must succeed before clearing, and on error
                // nothing is cleared. After clearing, the view model hides the loading.
                if (authManager.isLoggedIn()) {
                    authManager.logout(new ResultCallback() {
                        @Override
                        public void onSuccess() {
                            getViewModel().clearCache(); // 清理本地的缓存
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg) {
                            // On failure the loading is dismissed and no cache is cleared.
                            getLoading().dismiss();
                        }
                    });
                } else {
                    getViewModel().clearCache();
                }
            } else if (view == logoutButton) {
                // 退出/登录
                if (ServiceLocator.get(AccountService.class).hasValidSession()) {
                    // The "退出" button calls logout() and then keeps the default dismiss result.
                    // The cancel option just closes the dialog.
                    DialogHelper.createDialog(SettingActivity.this.getActivity(), "你确认退出账号吗？", new CommonDialog.DialogButton[]{
                            new CommonDialog.CancelOption(),
                            new CommonDialog.ButtonOption("退出") {
                                @Override
                                public boolean shouldDismiss(BaseDialog baseDialog) {
                                    logout();
                                    return super.shouldDismiss(baseDialog);
                                }
                            }
                    });
                } else {
                    // With no valid session the same button starts login through LoginService.
                    ServiceLocator.get(LoginService.class).login(SettingActivity.this.getActivity());
                }
            } else if (view == agreementView) {
                Navigator.navigate("agreement/list");
            } else if (view == accountManageView) {
                Navigator.navigate("account/manage");
            }
        }
    };

    /**
     * The account session is cleared only after authManager logs out successfully. The switch is
     * then re-read, now from the logged-out cache key.
     */
    private void logout() {
        getLoading().show();
        authManager.logout(new ResultCallback() {
            @Override
            public void onSuccess() {
                // A "logout" event is posted before the account service logs out.
                EventBusHelper.post("logout");
                ServiceLocator.get(AccountService.class).logout();
                getLoading().dismiss();
                hideDebugPanel();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // On failure only the loading goes away; the session and views stay as they were.
                getLoading().dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // authManager is null until afterViewBind runs. Once set, every activity result is
        // forwarded to it.
        if (authManager != null) {
            authManager.onActivityResult(getActivity(), requestCode, resultCode, data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainThreadEvent(MessageEvent event) {
        // On either event the account views update at once, and the next onResume re-queries the
        // recommend state for the new account.
        if (StringUtils.equalsAny(event.name, new String[]{"event_login", "event_logout"})) {
            showDebugPanel();
            needsRefresh = true;
        }
    }

}
