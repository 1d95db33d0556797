/*
 * Requests Android runtime permissions through the Permissions library and routes the outcome to a
 * PermissionCallback. requestWithRationale can explain the need first, requestPermissionsOnSdk
 * handles all-files storage access separately above API Q, and requestPermissionsInternal runs the
 * actual request with a rationale dialog. When the library reports a permanent denial,
 * showSettingsDialog sends the user to system settings and, on return, the whole request runs
 * again from requestPermissionsOnSdk. hasPermissions applies the same storage rule to checks
 * without prompting.
 */
package com.torvalor.module.base.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.renvonia.common.base.page.BaseDialog;
import com.syvilor.common.permissions.Action;
import com.syvilor.common.permissions.PermissionNames;
import com.syvilor.common.permissions.Permissions;
import com.syvilor.common.permissions.Rationale;
import com.syvilor.common.permissions.RequestExecutor;
import com.syvilor.common.permissions.SettingRequest;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.text.TextStyleUtils;
import com.torvalor.module.base.page.dialog.CommonDialog;
import com.torvalor.module.base.page.dialog.DialogHelper;
import com.torvalor.module.base.util.constant.PermissionConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionUtil {

    private static PermissionUtil instance;

    /**
     * Created lazily on first call and then reused; the instance holds no state of its own.
     */
    public static PermissionUtil getInstance() {
        if (instance == null) {
            instance = new PermissionUtil();
        }
        return instance;
    }

    /**
     * Receives the lists the library reports as granted or denied; which list arrives depends on
     * the path taken below.
     */
    public static interface PermissionCallback {
        void onGranted(List<String> permissions);

        void onDenied(List<String> permissions);
    }

    /**
     * Called when the user returns from the system settings screen, with the permissions that were
     * denied before leaving.
     */
    public static interface RationaleCallback {
        void onSettingsReturned(List<String> permissions);
    }

    /**
     * Shown when the library asks for a rationale before repeating a request; the context must be
     * a FragmentActivity, since it is cast to one for the dialog and for finish.
     */
    private static class RequestRationale implements Rationale<List<String>> {

        @Override
        public void showRationale(Context context, List<String> list, final RequestExecutor executor) {

            // Names the missing permissions as readable text joined by commas, styled with the
            // given color, size and bold flag, followed by a line break and the instruction text.
            String message = "当前应用缺少必要权限:" +
                    TextStyleUtils.styleText(
                            TextUtils.join(",", PermissionNames.transformText(context, list)),
                            "#ff5d26",
                            32,
                            true
                    ) +
                    "<br>若想继续操作，请点击重新允许。拒绝后应用将无法进行下一步操作。";

            // Made non-cancelable, so the dialog ends only through one of its two buttons.
            DialogHelper.createDialog((FragmentActivity) context, message, new CommonDialog.DialogButton[]{
                    new CommonDialog.CancelOption() {
                        @Override
                        public boolean shouldDismiss(BaseDialog dialog) {
                            // Declining cancels the pending request and then closes the whole
                            // activity.
                            executor.cancel();
                            ((FragmentActivity) context).finish();
                            return super.shouldDismiss(dialog);
                        }
                    },
                    new CommonDialog.ButtonOption("重新允许") {
                        @Override
                        public boolean shouldDismiss(BaseDialog dialog) {
                            executor.execute();
                            return super.shouldDismiss(dialog);
                        }
                    }
            }).setCancelable(false);
        }
    }

    public void requestWithRationale(final FragmentActivity activity, final String[] permissions, String rationalMessage,
            final PermissionCallback callback) {

        // An empty or missing message skips the explanation dialog and requests directly.
        if (!StringUtils.isNotEmpty(rationalMessage)) {
            requestPermissions(activity, permissions, callback);
            return;
        }

        final List<String> permissionList = Arrays.asList(permissions);

        // If everything is already granted, onGranted receives the full requested list and no
        // dialog appears.
        if (hasPermissions(activity, permissions)) {
            if (callback != null) {
                callback.onGranted(permissionList);
            }
            return;
        }

        // The explanation comes before any system prompt; cancelling reports every requested
        // permission as denied, confirming starts the real request.
        DialogHelper.createDialog((FragmentActivity) activity, rationalMessage, new CommonDialog.DialogButton[]{
                new CommonDialog.CancelOption() {
                    @Override
                    public boolean shouldDismiss(BaseDialog dialog) {
                        if (callback != null) {
                            callback.onDenied(permissionList);
                        }
                        return super.shouldDismiss(dialog);
                    }
                }, new CommonDialog.ConfirmOption() {
            @Override
            public boolean shouldDismiss(BaseDialog dialog) {
                requestPermissions(activity, permissions, callback);
                return super.shouldDismiss(dialog);
            }
        }});
    }

    public void requestPermissions(final FragmentActivity activity, final String[] permissions,
            final PermissionCallback callback) {
        requestPermissionsOnSdk(activity, permissions, false, callback);
    }

    public void requestPermissionsOnSdk(final FragmentActivity activity, final String[] permissions,
            boolean finishIfDeny, final PermissionCallback callback) {
        List<String> permissionPars;
        // Above Q (API 29), all-files access is granted through a settings screen rather than the
        // runtime prompt, so it is split out here.
        if (Build.VERSION.SDK_INT> Build.VERSION_CODES.Q) {
            permissionPars = new ArrayList<>(Arrays.asList(permissions));
            if (permissionPars.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                // With all-files access already on it is dropped: e.g. [MANAGE_EXTERNAL_STORAGE,
                // CAMERA] continues as a request for [CAMERA], while [MANAGE_EXTERNAL_STORAGE]
                // alone ends at once with onGranted and an empty list.
                if (Environment.isExternalStorageManager()) {
                    permissionPars.remove(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                    if (permissionPars.isEmpty()) {
                        if (callback != null) {
                            callback.onGranted(permissionPars);
                        }
                    } else {
                        String[] data = permissionPars.toArray(new String[0]);
                        requestPermissionsInternal(activity, data, finishIfDeny, callback);
                    }
                } else {
                    // Without all-files access only the settings screen opens: the other
                    // permissions are not requested and the callback is not called here.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                    activity.startActivity(intent);
                }
            }else {
                requestPermissionsInternal(activity, permissions, finishIfDeny, callback);
            }
        }else {
            requestPermissionsInternal(activity, permissions, finishIfDeny, callback);
        }
    }

    /**
     * Granted lists go straight to the callback; denied lists go either to the settings dialog or
     * to onDenied, depending on the library's always-denied check.
     */
    public void requestPermissionsInternal(final FragmentActivity activity, final String[] permissions,
            final boolean finishIfDeny, final PermissionCallback callback) {
        Permissions.with(activity).runtime()
                .permission(permissions)
                .rationale(new RequestRationale())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> list) {
                        if (callback != null) {
                            callback.onGranted(list);
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> list) {
                        // When the library reports any of them as always denied, the settings
                        // dialog replaces onDenied, and finishIfDeny decides whether refusing it
                        // closes the activity.
                        if (Permissions.hasAlwaysDeniedPermission(activity, list)) {
                            // Coming back from settings restarts at requestPermissionsOnSdk, so
                            // all-files handling applies again, and a still-permanent denial shows
                            // this dialog again.
                            showSettingsDialog(activity, list, new RationaleCallback() {
                                @Override
                                public void onSettingsReturned(List<String> returned) {
                                    // retry with the originally requested permissions
                                    requestPermissionsOnSdk(activity, permissions, finishIfDeny, callback);
                                }
                            }, finishIfDeny);
                        } else {
                            if (callback != null) {
                                callback.onDenied(list);
                            }
                        }
                    }
                }).start();
    }

    /**
     * Requests the fixed default set with no rationale dialog, storage rule or settings redirect;
     * every denial goes straight to onDenied.
     */
    public void requestDefaultPermissions(final FragmentActivity activity, final PermissionCallback callback) {
        Permissions.with(activity).runtime()
                .permission(PermissionConstants.DEFAULT_PERMISSIONS)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> list) {
                        if (callback != null) {
                            callback.onGranted(list);
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> list) {
                        if (callback != null) {
                            callback.onDenied(list);
                        }
                    }
                })
                .start();
    }

    /**
     * Checks without prompting, using the same all-files rule as requestPermissionsOnSdk above Q.
     */
    public boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            List<String> permissionPars = new ArrayList<>(Arrays.asList(permissions));
            if (permissionPars.contains(Manifest.permission.MANAGE_EXTERNAL_STORAGE)) {
                // All-files access counts as granted and the rest are checked normally, so a list
                // holding only it returns true.
                if (Environment.isExternalStorageManager()) {
                    permissionPars.remove(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
                    if (permissionPars.isEmpty()) {
                        return true;
                    } else {
                        String[] data = permissionPars.toArray(new String[0]);
                        return Permissions.hasPermissions(context, data);
                    }
                }
                // Without all-files access the answer is false whatever the other permissions are.
                return false;
            }else {
                return Permissions.hasPermissions(context, permissions);
            }
        }else {
            return Permissions.hasPermissions(context, permissions);
        }
    }

    /**
     * Explains which permissions stay denied and offers to open the app's settings; finishIfRefuse
     * decides whether cancelling also closes the activity.
     */
    private void showSettingsDialog(final FragmentActivity activity, List<String> permissions,
            final RationaleCallback rationaleCallback, final boolean finishIfRefuse) {
        // Same styled list of names as the rationale message, followed by steps for reaching the
        // permission page and coming back.
        String message = "当前应用缺少必要权限：" +
                TextStyleUtils.styleText(
                        TextUtils.join(",", PermissionNames.transformText(activity, permissions)),
                        "#ff5d26",
                        32,
                        true
                ) +
                "<br>请点击\"去设置\"-\"权限\"-打开所需权限。最后点击两次后退按钮，即可返回。";
        final List<String> denied = permissions;
        DialogHelper.createDialog(activity, message, new CommonDialog.DialogButton[]{
                new CommonDialog.CancelOption() {
                    @Override
                    public boolean shouldDismiss(BaseDialog dialog) {
                        // Cancelling calls no callback, so with finishIfRefuse false the requester
                        // hears nothing back from this path.
                        if (finishIfRefuse) {
                            activity.finish();
                        }
                        return super.shouldDismiss(dialog);
                    }
                },
                new CommonDialog.ButtonOption("去设置") {
                    @Override
                    public boolean shouldDismiss(BaseDialog dialog) {
                        // Opens settings through the library and runs rationaleCallback only when
                        // the user comes back.
                        Permissions.with(activity).runtime()
                                .setting()
                                .onComeback(new SettingRequest.Callback() {
                                    @Override
                                    public void onComeback() {
                                        // Hands back the list denied before leaving; the retry in
                                        // requestPermissionsInternal ignores it and reuses the
                                        // original array.
                                        if (rationaleCallback != null) {
                                            rationaleCallback.onSettingsReturned(denied);
                                        }
                                    }
                                }).start();
                        return super.shouldDismiss(dialog);
                    }
                }
        }).setCancelable(false);
    }
}
