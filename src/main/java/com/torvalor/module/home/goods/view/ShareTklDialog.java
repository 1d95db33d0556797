/*
 * Shows a bottom dialog that lets the user copy a share text to the clipboard. ShareTklBuilder
 * stores the activity and text, attaches itself to a new dialog and shows it as cancelable.
 * bindView finds the copy area and the cancel button, then afterViewBind gives both one shared
 * click listener, or dismisses if no builder was set. Tapping the copy area copies the text under
 * the label "tkl", shows a toast and dismisses; tapping cancel only dismisses. onActivityCreated
 * sets the window's animation, gravity and width once the dialog exists.
 */
package com.torvalor.module.home.goods.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.ScreenUtils;
import com.torvalor.module.base.ClipboardHelper;
import com.torvalor.module.base.page.BizDialogFragment;
import com.torvalor.module.base.page.BizViewModel;
import com.torvalor.module.home.R;

public class ShareTklDialog extends BizDialogFragment<BizViewModel> {

    private View tklLayout;
    private ShapeButton cancelButton;
    private ShareTklBuilder builder;


    /**
     * One listener serves both views and tells them apart by identity; a click on any other view
     * does nothing.
     */
    private OnSingleClickListener clickListener = new OnSingleClickListener() {
        @Override
        public void onSingleClick(View v) {
            if (v == tklLayout) {
                ClipboardHelper.getInstance(getContext()).copyText("tkl", builder.tklText);
                getToast().show("淘口令已复制");
                dismiss();
            } else if (v == cancelButton) {
                dismiss();
            }
        }
    };

    public static ShareTklBuilder newBuilder(FragmentActivity activity) {
        return new ShareTklBuilder(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_share_tkl;
    }

    @Override
    public void bindView(View view) {
        tklLayout = findViewById(R.id.lyt_tkl);
        cancelButton = (ShapeButton) findViewById(R.id.cancel);
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        // A dialog created without a builder has no text to copy, so it closes at once.
        if (builder == null) {
            dismiss();
            return;
        }
        tklLayout.setOnClickListener(clickListener);
        cancelButton.setOnClickListener(clickListener);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window is read after the dialog has been created; the null check covers a dialog
        // without a window.
        Window window = getDialog().getWindow();
        if (window != null) {
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.windowAnimations = R.style.DialogBottomAnim;
            wl.gravity = Gravity.BOTTOM;
            // Asks for a sheet at the bottom edge, as wide as the screen, with the bottom
            // animation style.
            wl.width = ScreenUtils.getScreenWidth(getContext());
        }
    }

    @Override
    public void onViewModelObserver() {

    }

    public static class ShareTklBuilder {
        private FragmentActivity activity;
        private String tklText;

        ShareTklBuilder(FragmentActivity activity) {
            this.activity = activity;
        }

        public ShareTklBuilder setText(String text) {
            tklText = text;
            return this;
        }

        /**
         * build() also shows the dialog; setCancelable(true) lets back presses and outside taps
         * close it.
         */
        public ShareTklDialog build() {
            ShareTklDialog dialog = new ShareTklDialog();
            dialog.builder = this;
            dialog.show(activity, "分享淘口令");
            dialog.setCancelable(true);
            return dialog;
        }
    }
}
