/*
 * Vibrates the device for the duration given in the request, and replies with empty success
 * whether or not a vibrator service exists.
 */
package com.torvalor.module.base.bridge.device;

import android.content.Context;
import android.os.Vibrator;
import android.support.annotation.NonNull;

import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.module.base.model.TimeoutConfig;

/**
 * 震动
 */

public class VibrateHandler extends WebDispatchHandler<TimeoutConfig> {
    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost host, DispatchCallback callback, TimeoutConfig args) {
        // getSystemService can return null when no vibrator service is available; nothing vibrates
        // then, but the reply is still success.
        Vibrator vibrator = (Vibrator) host.getContext().getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            // Vibrator.vibrate(long) takes milliseconds, so a time of 500 vibrates for half a
            // second.
            vibrator.vibrate(args.time);
        }
        return replySuccessEmpty(callback);
    }
}
