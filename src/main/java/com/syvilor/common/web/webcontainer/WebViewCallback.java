package com.syvilor.common.web.webcontainer;

import android.graphics.Bitmap;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

/**
 * The page's WebViewClient events as the container hands them to its host; the boolean methods
 * return true when the host handled the event itself.
 */
public interface WebViewCallback {

    boolean shouldOverrideUrlLoading(WebView view, String url);

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);

    boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl);

    boolean onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse);

    boolean onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
}
