package com.syvilor.common.web.webcontainer.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * The container's X5 WebView: settings a page needs, and load progress for a listener.
 */
public class LfWebView extends WebView {

    private WebLoadListener webLoadListener;

    public LfWebView(Context context) {
        super(context);
        init(context, null);
    }

    public LfWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public LfWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    protected void init(Context context, AttributeSet attrs) {
        configureSettings(getSettings());
    }

    protected void configureSettings(WebSettings settings) {
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }

    public void setWebloadListener(WebLoadListener listener) {
        this.webLoadListener = listener;
    }

    /**
     * Called by the container's WebChromeClient; loading lasts until progress reaches 100.
     */
    public void onLoadProgress(int progress) {
        if (webLoadListener != null) {
            webLoadListener.onLoadProgress(progress < 100, progress);
        }
    }

    public interface WebLoadListener {
        void onLoadProgress(boolean state, int progress);
    }

    /**
     * A host told of the page's title.
     */
    public interface OnPageListener {
        void onReceivedTitle(String title);
    }
}
