/*
 * Shows a confirmation dialog for closing the user's account, set up through a Builder that
 * carries the message, agreement text and result callback. Builder.show creates the dialog and
 * hands itself over before showing it. afterViewBind then fills both texts, from the builder or
 * from built-in HTML defaults, and wires the two buttons. The confirm button starts the view
 * model's request, and the observed closeResult decides the outcome: true calls onSuccess and
 * dismisses, while anything else calls onFailure and leaves the dialog open.
 */
package com.torvalor.module.account.close;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.text.TextStyleUtils;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.account.LoginCallback;
import com.torvalor.module.base.page.BizDialogFragment;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.mine.R;

public class CloseAccountDialog extends BizDialogFragment<CloseAccountViewModel> {
    /**
     * Assigned only by Builder.show and never saved into arguments. It is read by afterViewBind
     * and by the result observer.
     */
    private Builder builder;
    private TextView contentText;
    private TextView agreementText;
    private ShapeButton leftButton;
    private ShapeButton rightButton;

    public static Builder newBuilder() {
        return new Builder();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_close_account;
    }

    @Override
    public void bindView(View view) {
        contentText = (TextView) findViewById(R.id.tv_close_account_content);
        agreementText = (TextView) findViewById(R.id.tv_close_account_agreements);
        leftButton = (ShapeButton) findViewById(R.id.btn_close_account_left);
        rightButton = (ShapeButton) findViewById(R.id.btn_close_account_right);
    }

    @Override
    public void afterViewBind(View view, @Nullable Bundle savedInstanceState) {
        // A dialog recreated by the system has no builder or callback, so it is closed.
        if (builder == null) {
            dismiss();
            return;
        }
        // A null or empty builder message falls back to the default text. fromHtml turns its font
        // tags into coloured spans.
        String content = StringUtils.isNotEmpty(builder.message) ? builder.message : "您的账户一经注销，<font color='#FF5D26'>账户余额</font>、<font color='#FF5D26'>红包</font>、<font color='#FF5D26'>金币</font>将被清空，您确认注销吗？";
        String agreement = StringUtils.isNotEmpty(builder.protocol) ? builder.protocol : "点击确认即代表同意<a href='https://h5.example/protocols/zxxy.html'>《注销协议》</a>";
        contentText.setText(TextStyleUtils.fromHtml(content));
        // Each clicked link's target string goes unchanged to Navigator.navigateRaw, so a custom
        // protocol text must use anchor tags for its links to work.
        TextStyleUtils.setLinkText(agreementText, agreement, new TextStyleUtils.OnLinkClickListener() {
            @Override
            public void onLinkClick(String s) {
                Navigator.navigateRaw(getContext(), s);
            }
        });

        // Cancelling only dismisses the dialog; the caller's callback is not invoked.
        leftButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismiss();
            }
        });

        rightButton.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The result arrives later through closeResult, which onViewModelObserver handles.
                // The dialog stays open while the request runs.
                getViewModel().closeAccount();
            }
        });
    }

    @Override
    public void onViewModelObserver() {
        getViewModel().closeResult.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                // Without a builder or callback, results are ignored, and the dialog is not
                // dismissed even on success.
                if(builder != null && builder.callback != null){
                    // A null value counts as failure. On failure the dialog stays shown so the
                    // user can confirm again or cancel.
                    if(aBoolean!=null && aBoolean){
                        builder.callback.onSuccess();
                        dismiss();
                    }else{
                        builder.callback.onFailure();
                    }
                }
            }
        });
    }

    /**
     * Collects the optional texts and callback. Empty texts fall back to defaults, and a missing
     * callback makes the dialog ignore results.
     */
    public static class Builder {
        private String message;
        private String protocol;
        private LoginCallback callback;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setProtocol(String protocol) {
            this.protocol = protocol;
            return this;
        }

        public Builder setCallback(LoginCallback callback) {
            this.callback = callback;
            return this;
        }

        public CloseAccountDialog show(FragmentActivity activity) {
            CloseAccountDialog dialog = new CloseAccountDialog();
            // Set before show so the builder is already present when afterViewBind runs.
            dialog.builder = this;
            dialog.show(activity);
            dialog.setCancelable(true);
            return dialog;
        }

    }
}
