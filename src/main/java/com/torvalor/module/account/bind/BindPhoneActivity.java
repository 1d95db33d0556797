/*
 * Screen that binds a phone number through an SMS code. Edits to either field update the bind
 * button. The get-code button is enabled only for an 11-character phone number with no countdown
 * running. A get-code click asks the view model to send a code; when bindCodeSent reports true,
 * the countdown starts and submission is unlocked. submitBind validates the fields and calls
 * bindPhone, and the bindResult observer either closes the screen with the result or shows the
 * server message.
 */
package com.torvalor.module.account.bind;

import android.app.Activity;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.account.bind.data.model.BindResult;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.base.view.EditTextWithDelete;
import com.torvalor.module.base.view.GetVerificationCodeButton;
import com.torvalor.module.base.view.util.SimpleTextWatcher;
import com.torvalor.module.mine.R;

public class BindPhoneActivity extends BizActivity<BindPhoneViewModel> implements EditTextWithDelete.OnNewFocusChangeListener {

    private EditTextWithDelete phoneInput;
    private View phoneLine;

    private EditTextWithDelete smsCodeInput;
    private View smsCodeLine;

    private GetVerificationCodeButton getCodeButton;
    private ShapeButton bindButton;

    /**
     * Becomes true only after the view model reports that a code was sent, and stays true for the
     * rest of the screen's life; submitBind refuses to proceed until then.
     */
    private boolean codeRequested = false;

    public static Intent getIntent(Context context) {
        return new Intent(context, BindPhoneActivity.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bind_phone;
    }

    @Override
    public void bindView(View view) {
        phoneInput = findViewById(R.id.et_bind_phone_number);
        phoneLine = findViewById(R.id.view_bind_phone_number_line);
        smsCodeInput = findViewById(R.id.et_bind_phone_sms_code);
        smsCodeLine = findViewById(R.id.view_bind_phone_sms_code_line);
        getCodeButton = findViewById(R.id.btn_bind_phone_get_sms_code);
        bindButton = findViewById(R.id.btn_bind_phone_bind);
    }

    @Override
    public void afterViewBind(View rootView, Bundle savedInstanceState) {
        getTitleBar().setTitle("绑定手机");

        // Sets the bind button's first state before any typing, because the text watchers only
        // fire on edits.
        updateBindButtonState();

        phoneInput.setOnNewFocusChange(this);
        phoneInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Eleven characters is the only length treated as a full phone number; any other
                // length disables get-code and greys its text.
                if (s.toString().length() != 11) {
                    updateBindButtonState();
                    getCodeButton.setEnabled(false);
                    getCodeButton.setTextColor(RebateUtils.getColor(R.color.color_03));
                } else {
                    updateBindButtonState();
                    // At 11 characters the button is enabled only if no countdown is running, so
                    // typing a number mid-countdown (for example with 20000 ms left) keeps it
                    // disabled until onCountdownFinish.
                    getCodeButton.setEnabled(getCodeButton.getMillisUntilFinished() == 0);
                    getCodeButton.setTextColor(RebateUtils.getColor(R.color.color_01));
                }
            }
        });
        smsCodeInput.setOnNewFocusChange(this);
        smsCodeInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateBindButtonState();
            }
        });

        // The keyboard's Done action on the code field submits like the bind button; returning
        // true consumes it, and other actions fall through to default handling.
        smsCodeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    submitBind();
                    return true;
                }
                return false;
            }
        });
        // The single-click handler is set directly on the button, and the get-code listener's
        // onClick forwards to it as well.
        getCodeButton.setOnClickListener(clickListener);
        getCodeButton.setOnGetCodeButtonClickListener(getCodeClickListener);

        bindButton.setOnClickListener(clickListener);
    }

    /**
     * Recomputed from both inputs after each edit in either field and once at setup.
     */
    private void updateBindButtonState() {
        RebateUtils.setButtonEnabledByText(bindButton, phoneInput, smsCodeInput);
    }

    @Override
    public void onViewModelObserver() {
        // A true value means the code went out: focus moves to the code field, the countdown
        // starts, and submission is allowed. Null or false changes nothing.
        getViewModel().bindCodeSent.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean ok) {
                if (ok != null && ok) {
                    smsCodeInput.requestFocus();
                    getCodeButton.startCountdown();
                    codeRequested = true;
                }
            }
        });
        getViewModel().bindResult.observe(this, new Observer<BindResult>() {
            @Override
            public void onChanged(@Nullable BindResult bizResponse) {
                // A successful bind and a reply that needs a merge both close the screen with the
                // result. Otherwise only a non-empty server message is shown, and a null result,
                // which the view model posts on errors, is ignored here.
                if (bizResponse != null) {
                    if (bizResponse.bindSuccess) {
                        finishWithResult(bizResponse);
                    } else if (bizResponse.merge) {
                        finishWithResult(bizResponse);
                    } else {
                        if (StringUtils.isNotEmpty(bizResponse.message)) {
                            getToast().show(bizResponse.message);
                        }
                    }
                }
            }
        });
    }

    /**
     * Returns the whole BindResult under BIND_PHONE_RESULT with RESULT_OK, so the caller tells
     * success from merge by its bindSuccess and merge flags.
     */
    private void finishWithResult(BindResult result) {
        Intent intent = new Intent();
        intent.putExtra("BIND_PHONE_RESULT", result);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Each field's underline darkens while that field has focus and reverts to color_04 when
        // focus leaves; other views are ignored.
        if (v == phoneInput) {
            if (hasFocus) {
                phoneLine.setBackgroundColor(Color.parseColor("#8B8B8B"));
            } else {
                phoneLine.setBackgroundResource(R.color.color_04);
            }
        } else if (v == smsCodeInput) {
            if (hasFocus) {
                smsCodeLine.setBackgroundColor(Color.parseColor("#8B8B8B"));
            } else {
                smsCodeLine.setBackgroundResource(R.color.color_04);
            }
        }
    }

    private OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == getCodeButton) {
                // Sends the field's current text as is; the 11-character rule is applied only
                // through the button's enabled state, not checked again here.
                String mobile = phoneInput.getText().toString();
                getViewModel().sendSmsCode(mobile);
            } else if (v == bindButton) {
                submitBind();
            }
        }
    };

    private GetVerificationCodeButton.OnGetCodeButtonClickListener getCodeClickListener = new GetVerificationCodeButton.OnGetCodeButtonClickListener() {
        @Override
        public void onClick(View v) {
            clickListener.onSingleClick(v);
        }

        @Override
        public void onCountdownFinish() {
            // When a countdown ends, the button is re-enabled only if the phone field still holds
            // exactly 11 characters.
            if (phoneInput.getText().toString().length() == 11 && getCodeButton.getMillisUntilFinished() == 0) {
                getCodeButton.setEnabled(true);
            } else {
                getCodeButton.setEnabled(false);
            }
        }
    };

    /**
     * 提交
     */
    private void submitBind() {
        // Checks run in order and stop at the first failure, each with its own toast: code
        // requested, phone non-empty, phone exactly 11 characters, code non-empty.
        if (!codeRequested) {
            getToast().show("请先获取验证码");
            return;
        }
        if (StringUtils.isEmpty(phoneInput.getText().toString())) {
            getToast().show("手机号不能为空");
            return;
        }
        if (phoneInput.getText().toString().length() != 11) {
            getToast().show("手机号有误");
            return;
        }
        if (StringUtils.isEmpty(smsCodeInput.getText().toString())) {
            getToast().show("短信验证码不能为空");
            return;
        }

        // The outcome arrives later through bindResult, which is observed in onViewModelObserver.
        getViewModel().bindPhone(phoneInput.getText().toString(), smsCodeInput.getText().toString());

    }
}
