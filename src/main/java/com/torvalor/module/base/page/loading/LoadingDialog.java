/*
 * Keeps at most one loading dialog open for the whole process through a static reference. Each
 * show first dismisses the previous dialog, then builds a non-cancelable dialog whose root frame
 * holds the caller's view. dismiss closes the dialog only when it is showing and always clears the
 * reference.
 */
package com.torvalor.module.base.page.loading;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.torvalor.module.base.R;

/**
 * 显示页面加载弹窗
 */
public class LoadingDialog {

    /**
     * Shared by every caller; showing from one screen replaces a dialog opened by another.
     */
    private static Dialog dialog;

    /**
     * 加载页面默认是无取消的
     */
    public static Dialog show(Context context, View contentView) {
        return showDialog(context, contentView);
    }

    public static Dialog showDialog(Context context, View contentView) {
        try {
            // Closes any earlier dialog first, so two loading dialogs are never stacked.
            dismiss();

            // 显示遮罩Dialog
            dialog = new Dialog(context, R.style.LoadingDialog);
            // Back presses and outside touches cannot close it; only dismiss can.
            dialog.setCancelable(false);
            dialog.setTitle(null);
            View dialogContentView = LayoutInflater.from(context).inflate(R.layout.loading_container, null);
            FrameLayout rootView = (FrameLayout) dialogContentView.findViewById(R.id.fl_loading_root_view);
            // A contentView that already has a parent makes addView throw; the catch below then
            // logs it, and the dialog is returned without having been shown.
            rootView.addView(contentView);
            dialog.setContentView(dialogContentView);
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Can be null if the Dialog constructor threw, because dismiss cleared the field
        // beforehand.
        return dialog;
    }

    public static void dismiss() {
        // Nothing to close when no dialog exists or it is already hidden; the reference is dropped either way.
        if (dialog == null || !isDialogShowing()) {
            dialog = null;
            return;
        }
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog = null;
    }

    private static boolean isDialogShowing() {
        // Null-safe on its own, because it is also checked separately from dismiss.
        return dialog != null && dialog.isShowing();
    }
}
