/*
 * Hands a web URL to the in-app scheme route alibcsdk/openurl, passing it as an encoded query
 * parameter. It replies with empty success once navigation has been requested.
 */
package com.torvalor.module.base.bridge.navigation;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.syvilor.common.util.UrlEncoder;
import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.module.base.model.UrlConfig;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.base.router.SchemeUrl;

/**
 * 打开阿里百川
 */
public class OpenAlibcHandler extends WebDispatchHandler<UrlConfig> {
    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost host, DispatchCallback callback, UrlConfig args) {
        // Null args or an empty url reply with failure and navigate nowhere.
        if (args == null || TextUtils.isEmpty(args.url)) {
            return replyFailure(callback);
        }

        // Encoding keeps characters such as ? and & in the target URL from being read as part of
        // the outer scheme URL's own query.
        String url = SchemeUrl.builder("alibcsdk/openurl").put("url", UrlEncoder.encode(args.url)).toString();
        Navigator.navigateRaw(host.getContext(), url);

        return replySuccessEmpty(callback);
    }
}
