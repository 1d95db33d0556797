/*
 * Offers static shortcuts that set up CommonDialog and CommonBottomListDialog builders for common
 * cases and return the built dialog. The message overloads differ by source: a resource id, a
 * CharSequence, or a String that gets styled first. createLinkDialog sends link taps to in-app
 * navigation. showOfflineDialog keeps one shared offline-notice dialog in a static field, replaces
 * any earlier one on each call, and clears the field when the dialog's button is tapped.
 */
package com.torvalor.module.base.page.dialog;

import android.support.v4.app.FragmentActivity;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.renvonia.common.base.page.BaseDialog;
import com.syvilor.common.util.UICompatUtils;
import com.syvilor.common.util.text.TextStyleUtils;
import com.torvalor.module.base.R;
import com.torvalor.module.base.router.Navigator;

import java.util.List;

/**
 * 通用弹框辅助类
 */
public class DialogHelper {
    /**
     * Shared across all activities. showOfflineDialog sets it, and it is cleared on the next call
     * or when the dialog's confirm button runs.
     */
    private static CommonDialog offlineDialog;

    /**
     * The buttons are optional varargs. A call with none passes an empty array, which CommonDialog
     * turns into a single 确定 button. A null or empty title hides the title row.
     */
    public static CommonDialog createDialog(FragmentActivity activity, String title, CharSequence messageContent, CommonDialog.DialogButton... buttons) {
        return CommonDialog.builder(activity)
                .setTitle(title)
                .setMessage(messageContent)
                .setButtons(buttons)
                .build();
    }


    /**
     * The message id is resolved through the given activity before the builder sees it, so the
     * dialog receives plain text.
     */
    public static CommonDialog createDialog(FragmentActivity activity, String title, int messageResId, CommonDialog.DialogButton... buttons) {
        return CommonDialog.builder(activity)
                .setTitle(title)
                .setMessage(activity.getString(messageResId))
                .setButtons(buttons)
                .build();
    }


    public static CommonDialog createDialog(FragmentActivity activity, int messageResId, CommonDialog.DialogButton... buttons) {
        return CommonDialog.builder(activity)
                .setMessage(activity.getString(messageResId))
                .setButtons(buttons)
                .build();
    }

    public static CommonDialog createDialog(FragmentActivity activity, CharSequence messageContent, CommonDialog.DialogButton... buttons) {
        return CommonDialog.builder(activity)
                .setMessage(messageContent)
                .setButtons(buttons)
                .build();
    }

    /**
     * A plain String argument resolves to this overload rather than the CharSequence one, so the
     * text goes through TextStyleUtils.styleText first.
     */
    public static CommonDialog createDialog(FragmentActivity activity, String messageContent, CommonDialog.DialogButton... buttons) {
        return CommonDialog.builder(activity)
                .setMessage(TextStyleUtils.styleText(messageContent, "#333333", 32, true))
                .setButtons(buttons)
                .build();
    }

    /**
     * 有链接的需要用这个
     */
    public static CommonDialog createLinkDialog(final FragmentActivity activity, String title, String messageContent, CommonDialog.DialogButton... buttons) {
        // Link taps open the tapped url through Navigator.navigateRaw with this activity. Link
        // spans are painted with R.color.color_11, resolved against the same activity.
        return CommonDialog.builder(activity)
                .setTitle(title)
                .setMessage(messageContent)
                .setLinkListener(new TextStyleUtils.OnLinkClickListener() {
                    @Override
                    public void onLinkClick(String url) {
                        Navigator.navigateRaw(activity, url);
                    }
                })
                .setSpanStyle(new TextStyleUtils.LinkStyle() {
                    @Override
                    public void applyStyle(TextPaint ds) {
                        ds.setColor(UICompatUtils.getColor(activity, R.color.color_11));
                    }
                })
                .setButtons(buttons)
                .build();
    }

    /**
     * The listener runs when the single confirm button is tapped. It receives null as its view, so
     * it must not be null and must not rely on that argument.
     */
    public static void showOfflineDialog(final FragmentActivity activity, String message, final View.OnClickListener onClickListener) {
        if (offlineDialog != null) {
            offlineDialog.dismiss();
            offlineDialog = null;
        }

        // A null or empty message falls back to the default re-login notice.
        if (TextUtils.isEmpty(message)) message = "发现您的账号在别的设备上登录，请重新登录！";
        // Any held instance is dismissed and released above, so a new dialog is built with this
        // call's message and listener.
        if (offlineDialog == null) {
            offlineDialog = CommonDialog.builder(activity)
                    .setTitle("下线提示")
                    .setGravity(Gravity.CENTER_VERTICAL)
                    .setMessage(message)
                    .setButtons(new CommonDialog.ConfirmOption() {
                        @Override
                        public boolean shouldDismiss(BaseDialog dialog) {
                            // Runs the caller's action before clearing the shared field. Returning
                            // true then lets CommonDialog dismiss the dialog.
                            onClickListener.onClick(null);
                            offlineDialog = null;
                            return true;
                        }
                    })
                    .build();
            // Overrides the builder default of true, so back cannot cancel the dialog. Outside
            // touches are already ignored, which leaves the confirm button as the only way to
            // close it.
            offlineDialog.setCancelable(false);
        }
    }

    /**
     * 默认选中index
     */
    public static CommonBottomListDialog createBottomListDialog(FragmentActivity activity, String title, int selectIndex, List<? extends Object> items, CommonBottomListDialog.OnItemSelectListener selectListener) {
        // selectIndex goes straight to setItems along with the items and the listener; the
        // overloads with a title call setTitle first.
        return CommonBottomListDialog.createBuilder(activity)
                .setTitle(title)
                .setItems(selectIndex, items, selectListener)
                .build();
    }

    /**
     * The overloads without an index pass -1 as the selected position.
     */
    public static CommonBottomListDialog createBottomListDialog(FragmentActivity activity, String title, List<? extends Object> items, CommonBottomListDialog.OnItemSelectListener selectListener) {
        return CommonBottomListDialog.createBuilder(activity)
                .setTitle(title)
                .setItems(-1, items, selectListener)
                .build();
    }

    public static CommonBottomListDialog createBottomListDialog(FragmentActivity activity, int selectIndex, List<? extends Object> items, CommonBottomListDialog.OnItemSelectListener selectListener) {
        return CommonBottomListDialog.createBuilder(activity)
                .setItems(selectIndex, items, selectListener)
                .build();
    }

    public static CommonBottomListDialog createBottomListDialog(FragmentActivity activity, List<? extends Object> items, CommonBottomListDialog.OnItemSelectListener selectListener) {
        return CommonBottomListDialog.createBuilder(activity)
                .setItems(-1, items, selectListener)
                .build();
    }

}
