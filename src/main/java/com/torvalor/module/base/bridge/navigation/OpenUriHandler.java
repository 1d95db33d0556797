/*
 * Opens a URL from the page in whatever app the system resolves for an ACTION_VIEW intent, and
 * replies with empty success after starting it.
 */
package com.torvalor.module.base.bridge.navigation;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.module.base.model.LinkConfig;

/**
 * 通过系统打开链接
 */
public class OpenUriHandler extends WebDispatchHandler<LinkConfig> {
    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost host, DispatchCallback callback, LinkConfig args) {
        // Only null is rejected; an empty url still builds and starts an intent with an empty Uri.
        if (args == null || args.url == null) {
            return replyFailure(callback);
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(args.url));
        host.startActivity(intent);

        return replySuccessEmpty(callback);
    }
}
