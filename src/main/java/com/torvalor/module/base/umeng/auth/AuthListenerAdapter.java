/*
 * Gives UMAuthListener a default for errors (log, then toast the message) and for cancels (toast
 * only when action is 0). onStart and onComplete are left to subclasses.
 */
package com.torvalor.module.base.umeng.auth;

import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.syvilor.common.util.Logger;
import com.torvalor.module.base.page.toast.ToastUtils;

public abstract class AuthListenerAdapter implements UMAuthListener {

    @Override
    public void onError(SHARE_MEDIA share_media, int action, Throwable t) {
        Logger.logError("share_media=" + share_media + " action=" + action, t);
        // Every action value ends in the same toast of the throwable's message.
        if (action == 0) {
            ToastUtils.showToast(t.getMessage());
        } else if (action == 1) {
            ToastUtils.showToast(t.getMessage());
        } else {
            ToastUtils.showToast(t.getMessage());
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media, int action) {
        // Any other action value cancels silently.
        if (action == 0) {
            ToastUtils.showToast("操作取消");
        }
    }
}
