/*
 * Opens a new page and defers the reply until the outcome is known, closing the current activity
 * once the new page is open. Absolute http, https and yyyq URLs go through Router, whose callbacks
 * reply with resultCode 0 or 1. Any other URL is resolved as a local page and opened in
 * BizWebViewActivity.
 */
package com.torvalor.module.base.bridge.navigation;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renvonia.common.router.OnRouterResult;
import com.renvonia.common.router.Router;
import com.syvilor.common.util.FileUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.common.base.web.biz.activity.BaseWebViewActivity;
import com.torvalor.common.base.web.biz.activity.BizWebViewActivity;
import com.torvalor.module.base.model.UrlConfig;
import com.torvalor.module.base.helper.UrlHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * 打开新页面，等待回调，关闭当前页面
 */
public class OpenPageForResultHandler extends WebDispatchHandler<UrlConfig> {
    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost host, DispatchCallback callback, UrlConfig args) {
        if (args == null || TextUtils.isEmpty(args.url)) {
            return replyFailure(callback);
        }
        openTarget(host, args.url);
        // openTarget sends the reply, possibly later from a router callback, so the callback is
        // returned here without a reply.
        return callback;
    }

    private void openTarget(final WebLayoutHost host, String url) {
        final Map resultMap = new HashMap();

        // Only these three prefixes go to Router; anything else, such as page/detail.html, is
        // resolved as a local page below.
        if (StringUtils.startsWith(url, "http://") || StringUtils.startsWith(url, "https://") || StringUtils.startsWith(url, "yyyq://")) {
            Router.execute(host.getActivity(), url, new OnRouterResult() {
                @Override
                public void onSuccess() {
                    resultMap.put("resultCode", 0);
                    // callback is not a parameter of openTarget, so it refers to a member
                    // inherited from WebDispatchHandler.
                    replySuccess(callback, resultMap);
                    // The current activity is finished only after a successful route. On failure
                    // the page stays open and still gets a success reply carrying resultCode 1.
                    host.getActivity().finish();
                }

                @Override
                public void onFailure(Exception e) {
                    resultMap.put("resultCode", 1);
                    replySuccess(callback, resultMap);
                }
            });
        }
        /* 打开本地网页 */
        else {
            String folder = null;
            String baseUrl = null;
            String fileName = null;
            if (host.getActivity() instanceof BaseWebViewActivity) {
                // With no web folder, the relative url is resolved against the WebView's current
                // URL and passed as baseUrl, leaving folder and fileName null.
                if (TextUtils.isEmpty(((BaseWebViewActivity) (host.getActivity())).getWebFolder())) {
                    baseUrl = host.getWebView().getUrl();
                    baseUrl = UrlHelper.resolveUrl(baseUrl, url);
                } else {
                    String path = ((BaseWebViewActivity) (host.getActivity())).getLoadPath();
                    path = UrlHelper.resolveUrl(path, url);
                    // Splits at the last slash: /data/web/a/index.html gives folder /data/web/a. A
                    // path without a slash makes substring(0, -1) throw.
                    folder = path.substring(0, path.lastIndexOf("/"));
                    fileName = FileUtils.getFileName(path);
                }
                host.startActivity(BizWebViewActivity.getIntent(host.getActivity(), baseUrl, folder, fileName));
                resultMap.put("resultCode", 0);
                replySuccess(callback, resultMap);
                host.getActivity().finish();
            } else {
                // A host that is not a BaseWebViewActivity opens nothing, is not finished, and
                // gets resultCode 1.
                resultMap.put("resultCode", 1);
                replySuccess(callback, resultMap);
            }
        }
    }
}
