/*
 * Replies through replySuccess with the screen width from ScreenUtils, read with the host context,
 * and a height from ScreenUtils.getDisplayHeight, which takes no context.
 */
package com.torvalor.module.base.bridge.device;

import android.support.annotation.NonNull;

import com.syvilor.common.util.ScreenUtils;
import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取屏幕尺寸信息
 */
public class ScreenMetricsHandler extends WebDispatchHandler {
    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost host, DispatchCallback callback, Object args) {
        // Uses the same width and height keys as ScreenSizeHandler.
        Map resultMap = new HashMap();
        resultMap.put("width", ScreenUtils.getScreenWidth(host.getContext()));
        resultMap.put("height", ScreenUtils.getDisplayHeight());

        return replySuccess(callback, resultMap);
    }
}
