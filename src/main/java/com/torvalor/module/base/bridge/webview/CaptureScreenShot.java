/*
 * Captures the host WebView as a Base64 string, scaled by the ImageScaleConfig param. A null param
 * fails at once. Otherwise ScreenshotHelper works asynchronously, and its callback replies with
 * code 0 and a screenShot entry, or with code 1 when there is no image.
 */
package com.torvalor.module.base.bridge.webview;

import android.support.annotation.NonNull;

import com.syvilor.common.util.StringUtils;
import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.module.base.helper.ScreenshotHelper;
import com.torvalor.module.base.model.ImageScaleConfig;

import java.util.HashMap;
import java.util.Map;

public class CaptureScreenShot extends WebDispatchHandler<ImageScaleConfig> {
    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost uiHost, final DispatchCallback callback, final ImageScaleConfig param) {
        if (param == null) {
            return replyFailure(callback);
        }
        ScreenshotHelper.captureToBase64(uiHost.getWebView(), param, new ScreenshotHelper.ScreenshotCallback() {
            @Override
            public void onResult(String base64) {
                // An empty string from onResult is handled the same way as onEmpty: both reply
                // code 1 with no extras.
                if (StringUtils.isTextEmpty(base64)) {
                    resultWithCode(callback,1);
                }else{
                    Map<String,Object> map = new HashMap<>();
                    map.clear();
                    map.put("screenShot",base64);
                    resultWithExtras(callback, 0, map);
                }
            }

            @Override
            public void onEmpty() {
                resultWithCode(callback,1);
            }
        });
        // the result is delivered asynchronously through the screenshot callback
        return null;
    }
}
