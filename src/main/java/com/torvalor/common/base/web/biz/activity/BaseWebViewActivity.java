/*
 * Hosts a web page inside a BizWebViewFragment and connects that page to the native title bar, the
 * back button and the activity lifecycle. readArguments fills url, pageJs, title, showProgress and
 * extra from the launch bundle. afterViewBind sets up the title bar and attaches the fragment, and
 * onPostCreate then applies the title config and calls the onWebViewLoaded hook. Page callbacks
 * (finished, error, HTTP error, URL override) arrive here and are forwarded to the fragment. Back
 * presses go first to a registered WebLifecycle, then to a JS listener or a filtered walk back
 * through history, and finally to finish().
 */
package com.torvalor.common.base.web.biz.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebHistoryItem;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.event.model.MessageEvent;
import com.syvilor.common.util.AppInfoUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.web.dispatch.bean.JsCommand;
import com.syvilor.common.web.webcontainer.WebViewCallback;
import com.syvilor.common.web.webcontainer.widget.LfWebView;
import com.torvalor.common.base.http.CommonParams;
import com.torvalor.common.base.web.WebLifecycle;
import com.torvalor.common.base.web.biz.fragment.BizWebViewFragment;
import com.torvalor.common.base.web.biz.titlebar.TitleBarHelper;
import com.torvalor.common.base.web.biz.titlebar.model.MenuItem;
import com.torvalor.common.base.web.biz.viewmodel.WebViewModel;
import com.torvalor.common.base.web.widget.BizWebView;
import com.torvalor.module.base.R;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.base.umeng.share.ShareHelper;
import com.torvalor.module.mine.agreement.AgreementService;

import java.util.HashSet;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseWebViewActivity<VM extends WebViewModel> extends BizActivity<VM>
        implements WebViewCallback, LfWebView.OnPageListener {

    protected String url;
    protected String pageJs;
    protected String pageTitle;
    protected boolean showProgress;
    protected BizWebViewFragment webFragment;
    /**
     * When true, back presses are not handled natively; they are sent to the page as
     * "WinJSBridge.trigger" with "clickback", and the page decides what to do.
     */
    protected boolean backListen = false;
    /**
     * Scratch set refilled on each canGoBack call; being a set, the same URL visited twice counts
     * once.
     */
    private HashSet<String> visitedUrls = new HashSet<>();
    private TitleBarHelper optionsHandler;
    /**
     * Holds only one listener; addLifecycle replaces any earlier one, and every lifecycle hook
     * here checks it for null.
     */
    private WebLifecycle lifecycle;
    /**
     * Kept until onPostCreate, where it is passed with the fragment to
     * TitleBarHelper.applyTitleConfig.
     */
    private String extra;

    protected FrameLayout bottomBar;
    protected FrameLayout topLevel;

    @Override
    public int getLayoutId() {
        return R.layout.activity_biz_webview;
    }

    @Override
    public void beforeViewBind() {
        super.beforeViewBind();
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
    }

    @Override
    public void bindView(View v) {
        bottomBar = (FrameLayout) findViewById(R.id.viewBottomBar);
        topLevel = (FrameLayout) findViewById(R.id.viewTopLevel);
    }


    @Override
    protected void readArguments(Bundle intent) {
        super.readArguments(intent);

        this.url = intent.getString("url");
        this.pageJs = intent.getString("pageJs");
        this.pageTitle = intent.getString("title");
        // The progress bar is shown unless the launcher explicitly passes false.
        this.showProgress = intent.getBoolean("showProgress", true);
        this.extra = intent.getString("extra");
    }

    public abstract String getId();

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void onViewModelObserver() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (lifecycle != null) {
            lifecycle.onResume();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (lifecycle != null) {
            lifecycle.onStop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (lifecycle != null) {
            lifecycle.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // ShareHelper is released only when AgreementService reports finished, and this happens
        // before super.onDestroy; the registered lifecycle is told after super returns.
        if(ServiceLocator.getService(AgreementService.class).isFinished()) {
            ShareHelper.release(this);
        }
        super.onDestroy();
        if (lifecycle != null) {
            lifecycle.onDestroy();
        }
    }

    @Override
    public void afterViewBind(View v, Bundle savedInstanceState) {
        optionsHandler = new TitleBarHelper();
        getTitleBar().setTitle("");
        getTitleBar().setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseWebViewActivity.this.onBackPressed();
            }
        });

        // Runs after optionsHandler exists, so the fragment's callbacks can rely on the title bar
        // being ready.
        loadFragment(savedInstanceState);
    }

    /**
     * On a fresh start a new fragment is created from url, progress flag and pageJs; after
     * recreation the existing one is looked up by its tag. If none is found, webFragment stays
     * null and no callbacks are attached.
     */
    protected void loadFragment(@Nullable Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            webFragment = BizWebViewFragment.newInstanceWithScript(url, this.isShowProgress(), this.pageJs);
            // The fragment tag is the url, so the lookup on recreation only works while url holds
            // the same value it had when the fragment was added.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, webFragment, this.url).commit();

        } else {
            webFragment = (BizWebViewFragment) getSupportFragmentManager().findFragmentByTag(url);
        }
        if (webFragment != null) {
            webFragment.setWebViewCallback(this);
            // The fragment's action (for example a refresh from its page listener) re-runs
            // onWebViewLoaded through refreshUrl.
            webFragment.setPageListener(new BizWebViewFragment.PageListener() {
                @Override
                public void onAction() {
                    refreshUrl();
                }
            });
        }

    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Subclasses receive the fragment's WebView here; it is null when webFragment is null.
        onWebViewLoaded(currentWebView());

        if (optionsHandler != null) {
            optionsHandler.applyTitleConfig(webFragment, extra);
        }
    }

    /**
     * 页面标题回调，优先使用传入的标题
     *
     * @param title
     */
    @Override
    public void onReceivedTitle(String title) {
        // A title passed in the launch arguments wins; the page title is used only when that one
        // is null or empty. No JS action is attached, so tapping the title does nothing.
        String defTitle = !TextUtils.isEmpty(pageTitle) ? pageTitle : title;
        setTitle(defTitle, null);
    }

    @Override
    public void onBackPressed() {
        // A registered WebLifecycle that returns true consumes the press and stops all further
        // back handling.
        if (lifecycle != null && lifecycle.onBackPressed()) { // 返回事件由组件来反馈
            return;
        }
        handleBack();
    }

    /**
     * Does nothing when webFragment is null. Otherwise the order is: JS listener if backListen is
     * set, then history navigation if canGoBack allows it, else finish().
     */
    protected void handleBack() {
        if (webFragment != null) {
            if (backListen) {
                JsCommand command = JsCommand.create("WinJSBridge.trigger", "clickback");
                doJsCall(command);
            } else {
                LfWebView view = webFragment.getWebView();
                if (view != null && canGoBack()) {
                    goBackInHistory(view);
                } else {
                    finish();
                }
            }

        }
    }

    /**
     * Requires webFragment to be non-null. With filtering on, only history entries up to the
     * current one that are neither ignored by title nor no-back URLs are counted, and going back
     * is allowed only if at least two distinct URLs remain.
     */
    public boolean canGoBack() {
        WebView view = webFragment.getWebView();
        if (view == null) {
            return false;
        }
        if (isHistoryFiltered()) {
            visitedUrls.clear();
            WebBackForwardList list = view.copyBackForwardList();
            List<String> ignoreUrl = getIgnoredTitles();
            for (int i = 0; i < list.getCurrentIndex() + 1; i++) {
                WebHistoryItem item = list.getItemAtIndex(i);
                String thisUrl = item.getUrl();
                if (ignoreUrl != null && ignoreUrl.contains(item.getTitle())) {
                    continue;
                }
                if (isNoBackUrl(thisUrl)) {
                    continue;
                }
                visitedUrls.add(list.getItemAtIndex(i).getUrl());
            }
            // Example: history [A, B, C] at C where B is a no-back URL leaves {A, C}, size 2, so
            // back is allowed. History [A, A] leaves {A}, size 1, so handleBack finishes the
            // activity instead.
            return visitedUrls.size() > 1;
        }
        // Without filtering, the WebView's own history decides.
        return view.canGoBack();
    }

    /**
     * With filtering, this walks backwards from the current entry and counts how many steps to
     * jump. Entries that have the same URL as the current one, are no-back URLs, or have an
     * ignored title are all stepped over, and the walk stops at the first entry that is kept.
     */
    protected void goBackInHistory(WebView view) {
        int deep = 0;
        if (isHistoryFiltered()) {
            WebBackForwardList list = view.copyBackForwardList();

            List<String> ignoreUrl = getIgnoredTitles();
            for (int i = list.getCurrentIndex(); i >= 0; i--) {
                if (!StringUtils.equals(list.getCurrentItem().getUrl(), list.getItemAtIndex(i).getUrl())) {
                    if (isNoBackUrl(list.getItemAtIndex(i).getUrl())) {
                        deep++;
                        continue;
                    }
                    if (ignoreUrl != null && ignoreUrl.contains(list.getItemAtIndex(i).getTitle())) {
                        deep++;
                        continue;
                    }
                    break;
                }
                deep++;
            }
            // Example: [A, B, C] at C with B no-back gives i=2 same URL (deep 1), i=1 skipped
            // (deep 2), i=0 kept, so the jump is -2 and lands on A. If B is kept instead, the jump
            // is -1.
            view.goBackOrForward(-deep);
        } else {
            view.goBack();
        }
    }

    /**
     * Hook for subclasses; here no URL is skipped by back navigation.
     */
    protected boolean isNoBackUrl(String url) {
        return false;

    }

    protected void onWebViewLoaded(WebView view) {

    }

    /**
     * Filtering is on by default, so canGoBack and goBackInHistory use the history walks above
     * instead of plain goBack.
     */
    protected boolean isHistoryFiltered() {
        return true;
    }

    /**
     * Null means no titles are ignored; both history walks check for null before using it.
     */
    protected List<String> getIgnoredTitles() {
        return null;
    }

    /**
     * Tapping the title runs jsAction as a JsCommand only when it is non-empty.
     */
    public void setTitle(String title, final String jsAction) {
        getTitleBar().setTitleAction(title, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(jsAction)) {
                    doJsCall(JsCommand.create(jsAction));
                }
            }
        });
    }

    public void setRightOption(List<MenuItem> items) {
        // Calls made before afterViewBind creates optionsHandler, and null or empty lists, are
        // ignored silently.
        if (optionsHandler == null || items == null || items.isEmpty()) {
            return;
        }
        optionsHandler.setMenuItems(this, items);
    }

    public void setRightOption(MenuItem item) {
        if (optionsHandler == null || item == null) {
            return;
        }
        optionsHandler.setMenuItem(this, item);
    }

    /**
     * Wraps the three values into one MenuItem and goes through the single-item overload with its
     * null checks.
     */
    public void setRightOption(String title, String iconUrl, String onClickAction) {
        MenuItem item = new MenuItem();
        item.icon = iconUrl;
        item.title = title;
        item.onClickAction = onClickAction;
        setRightOption(item);
    }

    public void doJsCall(JsCommand jsCommand) {
        if (webFragment != null) {
            webFragment.doJsCall(jsCommand);
        }
    }

    public void setDragBackEnable(boolean mDragBackEnable) {
        super.setDragBackEnabled(mDragBackEnable);
    }

    public void setBackListenEnable(boolean listen) {
        this.backListen = listen;
    }

    public void setBackVisible(boolean visible) {
        getTitleBar().setBackVisible(visible);
    }


    protected BizWebView currentWebView() {
        return webFragment == null ? null : webFragment.getWebView();
    }

    public String getWebFolder() {
        return getViewModel().getWebFolder();
    }

    public String getLoadPath() {
        return getViewModel().resolveUrl(this.url);
    }

    @Override
    @CallSuper
    public void onPageFinished(WebView view, String loadedUrl) {

        // The close button is set up only once loading reports 100 percent; the fragment is
        // notified on every finish either way.
        if (view.getProgress() == 100) {
            if (optionsHandler != null) {
                optionsHandler.setupCloseButton(this);
            }
        }
        webFragment.onPageFinished(view, loadedUrl);
    }

    @Override
    @CallSuper
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        webFragment.onReceivedError(view, errorCode, description, failingUrl);
        return false;
    }

    @Override
    public boolean onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        // SSL errors are answered by cancelling the load, and true is returned without involving
        // the fragment.
        if (sslErrorHandler != null) {
            sslErrorHandler.cancel();
        }
        return true;
    }

    @Override
    public boolean onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        webFragment.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String loadUrl) {
        webFragment.shouldOverrideUrlLoading(view, loadUrl);
        return false;
    }

    protected boolean isShowProgress() {
        return this.showProgress;
    }

    /**
     * Called by WebDispatchHandler each time it handles a call, so the most recent handler owns
     * back and lifecycle events.
     */
    public void addLifecycle(WebLifecycle lifecycle) {
        this.lifecycle = lifecycle;
    }

    public void refreshUrl() {
        onWebViewLoaded(currentWebView());
    }

    public void closePressed() {
        this.finish();
    }

    public void setHeaderImg(Bitmap bitmap, BizWebViewFragment.RefreshInterceptor interceptor) {
        if (webFragment != null && bitmap != null) {
            webFragment.setRefreshHeaderImage(bitmap, interceptor);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        ShareHelper.onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    /**
     * Delivered through EventBus on the main thread; any of the four login or logout event types
     * rebuilds the user agent of the current WebView, if there is one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshUAEvent(MessageEvent event) {
        if (StringUtils.equals(event.type, "event_login") ||
                StringUtils.equals(event.type, "event_logout") ||
                StringUtils.equals(event.type, "login") ||
                StringUtils.equals(event.type, "logout")) {
            if (currentWebView() != null) {
                updateUserAgent(currentWebView().getSettings());
            }
        }
    }

    /**
     * The agent is reset and then read back, and the app version name plus CommonParams built with
     * login flag false are appended after the " lyWb;" marker.
     */
    private void updateUserAgent(WebSettings settings) {
        settings.setUserAgent("");
        settings.setUserAgentString(settings.getUserAgentString() + " lyWb;"
                + AppInfoUtils.getVersionName(getContext())
                + " " + CommonParams.getInstanceWithLoginFlag(false));
    }
}
