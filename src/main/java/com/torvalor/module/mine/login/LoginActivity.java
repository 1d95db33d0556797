/*
 * Runs the SMS-code login screen. The user enters an 11-character phone number, requests a code
 * and submits both, while LoginViewModel makes the network calls. Text watchers keep the login and
 * get-code buttons in step with the input. The view model's codeSent LiveData moves focus to the
 * SMS field, starts the countdown and sets the local codeSent flag. An agreement row appears only
 * when AgreementService returns a non-empty title, and in that case its checkbox must be checked
 * before submitting. Focus changes recolor the underline beneath each field.
 */
package com.torvalor.module.mine.login;

import android.arch.lifecycle.Observer;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.text.TextStyleUtils;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.base.view.EditTextWithDelete;
import com.torvalor.module.base.view.GetVerificationCodeButton;
import com.torvalor.module.base.view.util.SimpleTextWatcher;
import com.torvalor.module.mine.R;
import com.torvalor.module.mine.agreement.AgreementService;

/**
 * 登录页
 */
public class LoginActivity extends BizActivity<LoginViewModel> implements EditTextWithDelete.OnNewFocusChangeListener {

    private EditTextWithDelete phoneEdit;
    private EditTextWithDelete smsEdit;
    private GetVerificationCodeButton getCodeButton;
    private ShapeButton loginButton;
    private View phoneLine;
    private View smsLine;
    private CheckBox agreementCheckBox;
    private View agreementLayout;
    private TextView agreementText;
    /**
     * Set true only by the codeSent observer and not reset in this class, so later login attempts
     * need no new code request.
     */
    private boolean codeSent = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    public void bindView(View rootView) {
        // Later code dereferences all of these fields without null checks, so every id must exist
        // in activity_login.
        phoneEdit = findViewById(R.id.et_phone_num);
        smsEdit = findViewById(R.id.et_sms);
        getCodeButton = findViewById(R.id.tv_get_sms);
        loginButton = findViewById(R.id.btn_login);
        phoneLine = findViewById(R.id.phone_line);
        smsLine = findViewById(R.id.sms_line);
        agreementCheckBox = findViewById(R.id.chk_agreement);
        agreementLayout = findViewById(R.id.lyt_agreement);
        agreementText = findViewById(R.id.tv_login_agreements);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        // Both buttons share clickListener, which tells them apart by comparing the view
        // reference.
        getCodeButton.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);
        phoneEdit.setOnNewFocusChange(this);
        smsEdit.setOnNewFocusChange(this);
        // codeButtonListener also forwards clicks to clickListener, and it re-evaluates the button
        // when the countdown ends.
        getCodeButton.setOnGetCodeButtonClickListener(codeButtonListener);
        phoneEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Exactly 11 characters unlocks the get-code path. A 10- or 12-character entry
                // disables the button and greys its text with color_03. The login button is
                // re-evaluated in both branches.
                if (!(s.toString().length() == 11)) {
                    RebateUtils.setButtonEnabledByText(loginButton, phoneEdit, smsEdit);
                    getCodeButton.setEnabled(false);
                    getCodeButton.setTextColor(RebateUtils.getColor(R.color.color_03));
                } else {
                    RebateUtils.setButtonEnabledByText(loginButton, phoneEdit, smsEdit);
                    // Even with 11 characters the button stays disabled while a countdown is
                    // running, because updateCodeButtonState also checks getMillisUntilFinished.
                    // The text still turns color_01.
                    updateCodeButtonState();
                    getCodeButton.setTextColor(RebateUtils.getColor(R.color.color_01));
                }
            }
        });
        // Sets the initial login-button state before any text is typed.
        RebateUtils.setButtonEnabledByText(loginButton, phoneEdit, smsEdit);
        smsEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                RebateUtils.setButtonEnabledByText(loginButton, phoneEdit, smsEdit);
            }
        });
        // The keyboard Done action on the SMS field submits just like the login button. Other
        // actions return false so the default handling still runs.
        smsEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitLogin();
                    return true;
                }
                return false;
            }
        });

        // The agreement title is rendered as link text, and a tapped link's URL goes to
        // Navigator.navigateRaw. An empty title hides the row, which also lifts the checkbox
        // requirement in submitLogin.
        String agreementTitle = ServiceLocator.get(AgreementService.class).getTitle();
        if (StringUtils.isNotEmpty(agreementTitle)) {
            TextStyleUtils.setLinkText(agreementText, agreementTitle, new TextStyleUtils.OnLinkClickListener() {
                @Override
                public void onLinkClick(String url) {
                    Navigator.navigateRaw(getContext(), url);
                }
            });
            agreementLayout.setVisibility(View.VISIBLE);
        } else {
            agreementLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewModelObserver() {
        // Only a true value acts; null or false leave the focus, the countdown and codeSent
        // untouched.
        getViewModel().codeSent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean value) {
                if (value != null && value) {
                    smsEdit.requestFocus();
                    getCodeButton.startCountdown();
                    codeSent = true;
                }
            }
        });
    }

    OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == getCodeButton) {
                // Sends the phone field's text as is; the length check relies on the get-code
                // button being enabled only at 11 characters.
                getViewModel().sendSmsCode(phoneEdit.getText().toString());
            } else if (v == loginButton) {
                submitLogin();
            }
        }
    };

    /**
     * When the countdown ends, updateCodeButtonState runs again, so the button re-enables only if
     * the phone field still holds 11 characters.
     */
    private GetVerificationCodeButton.OnGetCodeButtonClickListener codeButtonListener = new GetVerificationCodeButton.OnGetCodeButtonClickListener() {
        @Override
        public void onClick(View view) {
            clickListener.onSingleClick(view);
        }

        @Override
        public void onCountdownFinish() {
            updateCodeButtonState();
        }
    };

    /**
     * The checks run in this order, and the first failure shows a toast and stops: a visible
     * agreement left unchecked, no code requested yet, an empty phone, a phone that is not 11
     * characters, and an empty SMS code. Example: after a code was sent, an 11-digit phone with an
     * empty code stops at the last check.
     */
    private void submitLogin() {
        if (agreementLayout.getVisibility() == View.VISIBLE && !agreementCheckBox.isChecked()) {
            getToast().show("请先阅读并勾选同意相关协议和隐私政策");
            return;
        }
        if (!codeSent) {
            getToast().show("请先获取验证码");
            return;
        }
        if (StringUtils.isEmpty(phoneEdit.getText().toString())) {
            getToast().show("手机号不能为空");
            return;
        }
        if (!(phoneEdit.getText().toString().length() == 11)) {
            getToast().show("手机号有误");
            return;
        }

        if (StringUtils.isEmpty(smsEdit.getText().toString())) {
            getToast().show("短信验证码不能为空");
            return;
        }
        // Passes the raw text without trimming; the view model reports the outcome through its
        // view state.
        getViewModel().login(phoneEdit.getText().toString(), smsEdit.getText().toString());
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (v == phoneEdit) {
            if (hasFocus) {
                phoneLine.setBackgroundColor(Color.parseColor("#8B8B8B"));
            } else {
                phoneLine.setBackgroundResource(R.color.color_04);
            }
        } else if (v == smsEdit) {
            if (hasFocus) {
                smsLine.setBackgroundColor(Color.parseColor("#8B8B8B"));
            } else {
                smsLine.setBackgroundResource(R.color.color_04);
            }
        }
    }

    /**
     * Enabled only when the phone has 11 characters and getMillisUntilFinished is 0. While any
     * time is left on the countdown the button stays disabled, even with a valid number.
     */
    private void updateCodeButtonState() {
        if ((phoneEdit.getText().toString().length() == 11) && (getCodeButton.getMillisUntilFinished() == 0)) {
            getCodeButton.setEnabled(true);
        } else {
            getCodeButton.setEnabled(false);
        }
    }
}
