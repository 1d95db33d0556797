package com.syvilor.common.web.webcontainer.fragment;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syvilor.common.util.thread.ThreadUtils;
import com.syvilor.common.web.dispatch.JsBridge;
import com.syvilor.common.web.dispatch.bean.JsCommand;
import com.syvilor.common.web.webcontainer.WebContainer;
import com.syvilor.common.web.webcontainer.WebViewCallback;
import com.syvilor.common.web.webcontainer.client.WebChromeHandler;
import com.syvilor.common.web.webcontainer.client.WebViewHandler;
import com.syvilor.common.web.webcontainer.delegate.FileChooserDelegate;
import com.syvilor.common.web.webcontainer.widget.LfWebView;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * A page in an X5 WebView: loads the "url" argument, exposes the JS bridge to the page under
 * {@link #JS_INTERFACE_NAME}, runs JS commands, and hands WebView events to the host's
 * WebViewCallback, else to its own handle* methods.
 */
public abstract class LfWebViewFragment<W extends LfWebView> extends Fragment implements WebContainer {

    /**
     * The name under which the page's script finds the bridge.
     */
    public static final String JS_INTERFACE_NAME = "JsBridge";

    protected W webView;
    protected String pageUrl;
    protected String pageJs;

    private JsBridge jsBridge;
    private WebChromeHandler chromeHandler;
    private WebViewHandler webViewHandler;
    private WebViewCallback webViewCallback;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pageUrl = getArguments().getString("url");
            pageJs = getArguments().getString("pageJs");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return createContentView(inflater, container, savedInstanceState);
    }

    /**
     * The page's layout; it must set {@link #webView}.
     */
    protected abstract View createContentView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        chromeHandler = createWebChromeHandler(this);
        webViewHandler = createWebViewHandler(this);
        webView.setWebViewClient(new ContainerWebViewClient());
        webView.setWebChromeClient(new ContainerChromeClient());
        jsBridge = createJsBridge(getContainer());
        if (jsBridge != null) {
            webView.addJavascriptInterface(jsBridge, JS_INTERFACE_NAME);
        }
        loadPage();
    }

    protected abstract JsBridge createJsBridge(WebContainer container);

    public WebChromeHandler createWebChromeHandler(LfWebViewFragment<W> webViewFragment) {
        return null;
    }

    public WebViewHandler createWebViewHandler(LfWebViewFragment<W> webViewFragment) {
        return null;
    }

    /**
     * Hook for a page that ties its HTTP requests to the container.
     */
    protected void initHttp() {
    }

    protected void loadPage() {
        if (webView != null && !TextUtils.isEmpty(pageUrl)) {
            webView.loadUrl(pageUrl);
        }
    }

    public WebContainer getContainer() {
        return this;
    }

    @Override
    public W getWebView() {
        return webView;
    }

    public Context getHostContext() {
        return getContext();
    }

    public void setWebViewCallback(WebViewCallback webViewCallback) {
        this.webViewCallback = webViewCallback;
    }

    @Override
    public boolean executeJs(final JsCommand command) {
        if (webView == null || command == null) {
            return false;
        }
        ThreadUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (webView != null) {
                    webView.evaluateJavascript(command.getScript(), null);
                }
            }
        });
        return true;
    }

    public void doJsCall(JsCommand command) {
        executeJs(command);
    }

    public void dispatchJsCommand(JsCommand command) {
        executeJs(command);
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrlLoading(view, url);
    }

    /**
     * Web and local pages load in the WebView; any other scheme goes to the app that handles it.
     */
    protected boolean handleUrlLoading(WebView view, String url) {
        if (isWebUrl(url)) {
            return false;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ignored) {
        }
        return true;
    }

    private static boolean isWebUrl(String url) {
        return TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")
                || url.startsWith("file://") || url.startsWith("about:") || url.startsWith("javascript:");
    }

    protected void handlePageFinished(WebView view, String url) {
    }

    protected void handleReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }

    protected void handleReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (jsBridge != null && jsBridge.onActivityResult(requestCode, resultCode, data)) {
            return;
        }
        if (chromeHandler instanceof FileChooserDelegate) {
            ((FileChooserDelegate) chromeHandler).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        if (jsBridge != null) {
            jsBridge.destroy();
        }
        if (chromeHandler instanceof FileChooserDelegate) {
            ((FileChooserDelegate) chromeHandler).reset();
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    private class ContainerWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (webViewCallback != null) {
                // A callback that only notifies the page still keeps other apps' links out of the
                // WebView, which would show its error page for them.
                return webViewCallback.shouldOverrideUrlLoading(view, url) || !isWebUrl(url);
            }
            return handleUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (webViewCallback != null) {
                webViewCallback.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (!TextUtils.isEmpty(pageJs)) {
                view.evaluateJavascript(pageJs, null);
            }
            if (webViewCallback != null) {
                webViewCallback.onPageFinished(view, url);
            } else {
                handlePageFinished(view, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (webViewCallback != null) {
                webViewCallback.onReceivedError(view, errorCode, description, failingUrl);
            } else {
                handleReceivedError(view, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (webViewCallback != null) {
                webViewCallback.onReceivedHttpError(view, request, errorResponse);
            } else {
                handleReceivedHttpError(view, request, errorResponse);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            if (webViewCallback == null || !webViewCallback.onReceivedSslError(view, handler, error)) {
                super.onReceivedSslError(view, handler, error);
            }
        }
    }

    private class ContainerChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int progress) {
            super.onProgressChanged(view, progress);
            if (webView != null) {
                webView.onLoadProgress(progress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            if (getActivity() instanceof LfWebView.OnPageListener) {
                ((LfWebView.OnPageListener) getActivity()).onReceivedTitle(title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
            if (chromeHandler == null) {
                return false;
            }
            String[] types = params != null ? params.getAcceptTypes() : null;
            chromeHandler.onShowFileChooser(callback, types != null && types.length > 0 ? types[0] : null);
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> callback, String acceptType, String capture) {
            if (chromeHandler == null) {
                callback.onReceiveValue(null);
                return;
            }
            chromeHandler.openFileChooser(callback, acceptType);
        }
    }
}
