package com.torvalor.module.base.scan.bridge;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.module.base.scan.CaptureActivity;

/**
 * scanner/scan: opens the capture screen. The scanned text reaches the page later as the
 * "ScanEvent" page event.
 */
public class ScanHandler extends WebDispatchHandler {

    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost host, DispatchCallback callback, Object param) {
        host.startActivity(new Intent(host.getActivity(), CaptureActivity.class));
        return replySuccessEmpty(callback);
    }
}
