/*
 * Account management screen with a single entry that opens the close-account dialog through
 * AccountService. When closing succeeds, the screen logs the user out of both the Taobao login
 * manager and AccountService, then finishes itself. Activity results are forwarded to the login
 * manager.
 */
package com.torvalor.module.account.manage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.event.EventBusHelper;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.account.LoginCallback;
import com.torvalor.module.base.alibaba.auth.TaobaoLoginManager;
import com.torvalor.module.base.alibaba.auth.callback.ResultCallback;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.base.view.PreferenceView;
import com.torvalor.module.mine.R;

/**
 * 账户管理
 *
 */
public class AccountManageActivity extends BizActivity<AccountManageViewModel> {
    private PreferenceView closeAccountView;
    private TaobaoLoginManager authHelper;

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_manage;
    }

    @Override
    public void bindView(View v) {
        this.closeAccountView = (PreferenceView) findViewById(R.id.pv_account_manage_close_account);
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        setTitle("账户管理");
        // Kept for logout and for forwarding activity results.
        this.authHelper = TaobaoLoginManager.getInstance();
        closeAccountView.setOnClickListener(itemClickListener);
    }

    /**
     * One listener is shared by the items and picks the action by comparing view identity.
     */
    private OnSingleClickListener itemClickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == closeAccountView) {
                ServiceLocator.get(AccountService.class).showCloseAccountDialog(getActivity(), new LoginCallback() {
                    @Override
                    public void onSuccess() {
                        // Logout runs before finish so the session is cleared while this screen
                        // still exists.
                        logout();
                        finish();
                    }

                    @Override
                    public void onFailure() {

                    }
                });
            }
        }
    };

    @Override
    public void onViewModelObserver() {

    }

    /**
     * The loading indicator is hidden right after both logout calls return, not inside
     * ResultCallback. The "logout" event is posted only when the Taobao logout reports success,
     * but AccountService.logout runs whatever that result is.
     */
    private void logout() {
        getLoading().show();
        authHelper.logout(new ResultCallback() {
            @Override
            public void onSuccess() {
                EventBusHelper.post("logout");
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        ServiceLocator.get(AccountService.class).logout();
        getLoading().hide();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // authHelper is null until afterViewBind runs, so results that arrive earlier are not
        // forwarded.
        if (authHelper != null) {
            authHelper.onActivityResult(this.getActivity(), requestCode, resultCode, data);
        }
    }
}
