/*
 * Adapts an activity to the MessageDialog interface by handing message dialogs to DialogHelper.
 */
package com.torvalor.module.base.page.dialog;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.renvonia.common.base.page.MessageDialog;

/**
 * 页面代理
 */

public class DialogPageDelegate implements MessageDialog {
    private Activity activity;

    public DialogPageDelegate(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void showMessageDialog(CharSequence content) {
        // Casts to FragmentActivity, so the wrapped activity must be one. No buttons are passed,
        // so the built dialog gets the default 确定 button.
        DialogHelper.createDialog((FragmentActivity) activity, content);
    }

    @Override
    public void showDialog(String title, CharSequence content, String[] okBtnInfo, String[] cancelBtn) {

    }
}
