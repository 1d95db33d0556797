/*
 * Reports share outcomes to the user as toasts and ignores the message text each callback
 * receives.
 */
package com.torvalor.module.base.umeng.share.callback;

import com.torvalor.module.base.page.toast.ToastUtils;

public class ToastShareListener implements ShareListener {
    @Override
    public void onResult(boolean success, String message) {
        // A false result shows nothing, so only onFail and onCancel toast on the unsuccessful
        // paths.
        if (success) {
            ToastUtils.showToast("分享成功");
        }
    }

    @Override
    public void onFail(String message) {

        ToastUtils.showToast("分享失败");

    }

    @Override
    public void onCancel(String message) {

        ToastUtils.showToast("分享取消");

    }
}
