/*
 * Taobao login entry page, with links to the agreements and a switch to phone login. Tapping the
 * login area hands off to the view model. The other-way text opens a bottom list whose only option
 * launches the phone login page for a result. If that page returns RESULT_OK, this activity copies
 * the result and closes itself without its slide animation. A soft-keyboard listener hides the
 * other-way text while the keyboard is up, and finish unregisters it.
 */
package com.torvalor.module.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.renvonia.common.base.page.BaseDialog;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.util.KeyboardUtils;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.base.page.dialog.CommonBottomListDialog;
import com.torvalor.module.base.page.dialog.DialogHelper;
import com.torvalor.module.base.router.ActivityResultAdapter;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.base.router.SchemeUrl;
import com.torvalor.module.global.GlobalService;
import com.torvalor.module.mine.R;

import java.util.ArrayList;
import java.util.List;

public class TaobaoLoginActivity extends BizActivity<TaobaoLoginViewModel> {

    private View loginView;
    private TextView agreementText;
    private TextView privacyText;
    private TextView otherWayText;

    /**
     * These are the dialog labels. The click handler maps position 0 to phone login, so the list
     * order must match.
     */
    private List<String> loginOptions;

    /**
     * Cleared only when closing after a phone login result, to skip the slide-out animation.
     */
    private boolean shouldAnimateExit = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_taobao_login;
    }

    @Override
    public void bindView(View convertView) {
        loginView = findViewById(R.id.linear_taobao_login_login);
        agreementText = findViewById(R.id.tv_taobao_login_login_agreement);
        privacyText = findViewById(R.id.tv_taobao_login_privacy_agreement);
        otherWayText = findViewById(R.id.tv_taobao_login_other_way);
    }

    @Override
    public void afterViewBind(View convertView, Bundle savedInstanceState) {
        getTitleBar().setLeftIcon(R.drawable.ic_login_close);
        loginView.setOnClickListener(clickListener);
        agreementText.setOnClickListener(clickListener);
        privacyText.setOnClickListener(clickListener);
        otherWayText.setOnClickListener(clickListener);

        loginOptions = new ArrayList<>();
        loginOptions.add("手机号登录");

        // A keyboard height above zero means the keyboard is showing.
        KeyboardUtils.addListener(this, new KeyboardUtils.OnSoftKeyboardChangeListener() {
            @Override
            public void onKeyboardHeightChanged(int keyboardHeight) {
                if (keyboardHeight > 0) {
                    otherWayText.setVisibility(View.GONE);
                } else {
                    otherWayText.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == loginView) {
                getViewModel().loginWithTaobao();
            } else if (v == agreementText) {
                Navigator.navigateRaw(getActivity(), ServiceLocator.get(GlobalService.class).getUserAgreementUrl());
            } else if (v == privacyText) {
                Navigator.navigateRaw(getActivity(), ServiceLocator.get(GlobalService.class).getPrivacyAgreementUrl());
            } else if (v == otherWayText) {
                DialogHelper.showBottomListDialog(getActivity(), loginOptions, new CommonBottomListDialog.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseDialog dialog, int position, String item) {
                        if (position == 0) {
                            // Opens the phone login route and waits for its result.
                            Navigator.navigateForResult(getActivity(), SchemeUrl.builder("login/phone").toString(), new ActivityResultAdapter() {
                                @Override
                                public void onActivityResult(FragmentActivity fragmentActivity, int requestCode, int resultCode, Intent data) {
                                    // Any other result code, such as a cancel, leaves this page
                                    // open.
                                    if (resultCode == Activity.RESULT_OK) {
                                        // Passes the phone login's result code and intent on to
                                        // this page's caller.
                                        TaobaoLoginActivity.this.setResult(resultCode, data);
                                        shouldAnimateExit = false;
                                        TaobaoLoginActivity.this.finish();
                                    }
                                }
                            });
                        }
                    }
                });
            }
        }
    };

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void onViewModelObserver() {

    }

    @Override
    public void finish() {
        // The keyboard is hidden and the listener removed before finishing, so the keyboard
        // callback does not outlive the activity.
        KeyboardUtils.hideSoftInput(this);
        KeyboardUtils.removeListener(this);
        super.finish();
        // Calling overridePendingTransition right after finish sets the exit animation. It is
        // skipped when shouldAnimateExit is false.
        if (shouldAnimateExit) {
            overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_up);
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes through finish, so the keyboard cleanup and the exit animation apply here as
        // well.
        finish();
    }
}
