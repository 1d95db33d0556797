/*
 * Login screen that signs in with a phone number and an SMS code. bindView looks up the views,
 * then afterViewBind wires clicks, focus underlines and text watchers. The watchers enable the
 * login and send-code buttons only for fitting input. Tapping send code asks the view model for an
 * SMS, and when its loginSuccess live data turns true, focus moves to the code field, the
 * countdown starts and codeSent is set. submit validates the agreement, codeSent and both fields
 * before calling loginByPhone.
 */
package com.torvalor.module.login;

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
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.base.view.EditTextWithDelete;
import com.torvalor.module.base.view.GetVerificationCodeButton;
import com.torvalor.module.base.view.util.SimpleTextWatcher;
import com.torvalor.module.global.GlobalService;
import com.torvalor.module.mine.R;

public class LoginActivity extends BizActivity<LoginViewModel> implements EditTextWithDelete.OnNewFocusChangeListener {

    private EditTextWithDelete phoneInput;
    private EditTextWithDelete smsInput;
    private GetVerificationCodeButton sendCodeButton;
    private TextView agreementText;
    private TextView privacyText;
    private ShapeButton loginButton;
    private View phoneLine;
    private View smsLine;
    /**
     * Becomes true after the first successful code request and stays true, even after the
     * countdown ends or the phone number changes.
     */
    private boolean codeSent = false;
    private CheckBox agreementCheck;

    /**
     * Optional phone number taken from the extras and used to prefill the phone field.
     */
    private String phone;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initExtras(Bundle bundle) {
        super.initExtras(bundle);
        // getString returns null when the key is missing, and afterViewBind prefills only a
        // non-empty value.
        phone = bundle.getString("phone");
    }

    @Override
    public void bindView(View convertView) {
        phoneInput = findViewById(R.id.et_phone_num);
        smsInput = findViewById(R.id.et_sms);
        sendCodeButton = findViewById(R.id.tv_get_sms);
        agreementText = findViewById(R.id.login_agreement);
        loginButton = findViewById(R.id.btn_login);
        phoneLine = findViewById(R.id.phone_line);
        smsLine = findViewById(R.id.sms_line);
        agreementCheck = findViewById(R.id.chk_agreement);
        privacyText = findViewById(R.id.privacy_agreement);
    }

    @Override
    public void afterViewBind(View convertView, Bundle savedInstanceState) {
        agreementText.setOnClickListener(clickListener);
        privacyText.setOnClickListener(clickListener);
        sendCodeButton.setOnClickListener(clickListener);
        loginButton.setOnClickListener(clickListener);
        phoneInput.setOnNewFocusChange(this);
        smsInput.setOnNewFocusChange(this);
        // codeButtonListener re-checks whether sending may be enabled when the countdown finishes.
        sendCodeButton.setOnGetCodeButtonClickListener(codeButtonListener);

        phoneInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // A length of exactly 11 characters counts as a complete phone number. Any other
                // length, such as 10, disables sending and greys the button.
                if (s.toString().length() != 11) {
                    RebateUtils.setButtonEnabledByText(loginButton, phoneInput, smsInput);
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setTextColor(RebateUtils.getColor(R.color.color_03));
                } else {
                    RebateUtils.setButtonEnabledByText(loginButton, phoneInput, smsInput);
                    // Even at 11 characters, sending stays disabled while a countdown is running.
                    updateSendCodeEnabled();
                    sendCodeButton.setTextColor(RebateUtils.getColor(R.color.color_01));
                }
            }
        });
        // Runs once so the login button matches the fields before any typing.
        RebateUtils.setButtonEnabledByText(loginButton, phoneInput, smsInput);
        smsInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                RebateUtils.setButtonEnabledByText(loginButton, phoneInput, smsInput);
            }
        });

        // The field is filled after both watchers are attached, so a prefilled 11-digit number
        // enables sending at once.
        if (StringUtils.isNotEmpty(phone)) {
            phoneInput.setText(phone);
            phoneInput.setSelection(phone.length());
        }
        smsInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's done action on the code field submits just like the login button.
                // Any other action returns false and is left to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submit();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onViewModelObserver() {
        // loginSuccess is posted after an SMS code has been sent, not after login, so it drives
        // the countdown.
        getViewModel().loginSuccess.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean != null && aBoolean) {
                    smsInput.requestFocus();
                    sendCodeButton.startCountdown();
                    codeSent = true;
                }
            }
        });
    }

    private void submit() {
        // The checks run in order and stop at the first failure, so only one toast appears. The
        // agreement box comes first, then codeSent, then the fields.
        if (!agreementCheck.isChecked()) {
            getToast().show("请勾选协议再试");
            return;
        }
        if (!codeSent) {
            getToast().show("请先获取验证码");
            return;
        }

        if (StringUtils.isEmpty(phoneInput.getText().toString())) {
            getToast().show("手机号不能为空");
            return;
        }

        // Same 11-character rule as the phone watcher.
        if (phoneInput.getText().toString().length() != 11) {
            getToast().show("手机号有误");
            return;
        }

        if (StringUtils.isEmpty(smsInput.getText().toString())) {
            getToast().show("短信验证码不能为空");
            return;
        }

        getViewModel().loginByPhone(phoneInput.getText().toString(), smsInput.getText().toString());
    }

    /**
     * A single listener dispatches on the tapped view. The agreement and privacy links open urls
     * supplied by GlobalService.
     */
    OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == sendCodeButton) {
                // The phone is sent as typed. The send button itself is enabled only at 11
                // characters.
                getViewModel().sendVerificationCode(phoneInput.getText().toString());
            } else if (v == agreementText) {
                Navigator.navigateRaw(getActivity(), ServiceLocator.get(GlobalService.class).getUserAgreementUrl());
            } else if (v == privacyText) {
                Navigator.navigateRaw(getActivity(), ServiceLocator.get(GlobalService.class).getPrivacyAgreementUrl());
            } else if (v == loginButton) {
                submit();
            }
        }
    };

    private GetVerificationCodeButton.OnGetCodeButtonClickListener codeButtonListener = new GetVerificationCodeButton.OnGetCodeButtonClickListener() {

        @Override
        public void onClick(View v) {
            // Forwards the code-button tap into the shared dispatcher, where it matches
            // sendCodeButton.
            clickListener.onSingleClick(v);
        }

        @Override
        public void onCountDownFinish() {
            // After the countdown ends, the button re-enables only if the phone field still holds
            // 11 characters.
            updateSendCodeEnabled();
        }
    };

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A focused field's underline turns #8B8B8B, and on blur it returns to color_04.
        if (v == phoneInput) {
            if (hasFocus) {
                phoneLine.setBackgroundColor(Color.parseColor("#8B8B8B"));
            } else {
                phoneLine.setBackgroundResource(R.color.color_04);
            }
        } else if (v == smsInput) {
            if (hasFocus) {
                smsLine.setBackgroundColor(Color.parseColor("#8B8B8B"));
            } else {
                smsLine.setBackgroundResource(R.color.color_04);
            }
        }
    }

    /**
     * 更新获取验证码按钮的状态
     */
    private void updateSendCodeEnabled() {
        // A getMillisUntilFinished value of 0 is taken to mean no countdown is running.
        if (phoneInput.getText().toString().length() == 11 && sendCodeButton.getMillisUntilFinished() == 0L) {
            sendCodeButton.setEnabled(true);
        } else {
            sendCodeButton.setEnabled(false);
        }
    }
}
