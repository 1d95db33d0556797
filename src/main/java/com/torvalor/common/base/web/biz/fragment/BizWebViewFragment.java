/*
 * Hosts a web page inside a pull-to-refresh layout, with a load progress bar, an overlay container
 * for error or covering views, and a body container for business views. The factory methods put
 * the URL and display options into the arguments bundle, and onCreate and onViewCreated read them
 * back. createContentView must run before onViewCreated because it binds every view field used
 * later. A pull reloads the page unless startRefresh disabled that for one pull, and
 * onPageFinished ends the refresh. Lifecycle changes and scan results reach the page as
 * WinJSBridge.trigger calls, and event-bus registration spans onCreate to onDestroy.
 */
package com.torvalor.common.base.web.biz.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebView;
import com.syvilor.common.event.EventBusHelper;
import com.syvilor.common.event.model.MessageEvent;
import com.syvilor.common.pullrefresh.PullRefreshLayout;
import com.syvilor.common.pullrefresh.api.RefreshHeader;
import com.syvilor.common.pullrefresh.api.RefreshLayout;
import com.syvilor.common.pullrefresh.listener.OnPullRefreshListener;
import com.syvilor.common.pullrefresh.listener.OnTwoLevelListener;
import com.syvilor.common.pullrefresh.header.TwoLevelHeader;
import com.syvilor.common.ui.widget.nested.NestedScrollHost;
import com.syvilor.common.ui.widget.nested.NestedScrollTarget;
import com.syvilor.common.util.Logger;
import com.syvilor.common.util.thread.ThreadUtils;
import com.syvilor.common.web.dispatch.bean.JsCommand;
import com.syvilor.common.web.dispatch.JsBridge;
import com.syvilor.common.web.webcontainer.WebContainer;
import com.syvilor.common.web.webcontainer.client.WebChromeHandler;
import com.syvilor.common.web.webcontainer.client.WebViewHandler;
import com.syvilor.common.web.webcontainer.fragment.LfWebViewFragment;
import com.syvilor.common.web.webcontainer.widget.LfWebView;
import com.torvalor.common.base.http.HttpManager;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.jsapi.BizJsApiRegistry;
import com.torvalor.common.base.web.handler.FileChooserHandler;
import com.torvalor.common.base.web.widget.BizWebView;
import com.torvalor.module.base.R;
import com.torvalor.module.base.page.views.networkerror.NetworkErrorHelper;
import com.torvalor.module.base.scan.data.ScanResultEvent;
import com.torvalor.module.base.view.pullrefresh.GlobalRefreshHeader;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BizWebViewFragment extends LfWebViewFragment<BizWebView> implements
        DownloadListener, NestedScrollHost, WebLayoutHost {
    /**
     * 加载进度条
     */
    private ProgressBar progressBar;
    /**
     * 下拉刷新控件
     */
    private PullRefreshLayout pullRefreshLayout;
    /**
     * 遮挡顶层activity
     */
    private FrameLayout topLevelContainer;
    /**
     * 业务布局控件
     */
    private ViewGroup bodyContainer;
    /**
     * 布局控件
     */
    private View rootView;
    /**
     * 刷新背景
     */
    private ImageView headerImage;
    /**
     * 网络异常辅助
     */
    private NetworkErrorHelper networkErrorView;
    /**
     * 下拉刷新动画
     */
    private TwoLevelHeader headerLayout;
    /**
     * Header whose title color and frame animation setRefreshHeaderImage replaces for the
     * two-level style.
     */
    private GlobalRefreshHeader refreshHeader;
    /**
     * 下拉刷新拦截器
     */
    private RefreshInterceptor refreshInterceptor;
    /**
     * 网页加载进度显示
     */
    private boolean showProgress = true;
    /**
     * 是否下拉刷新网页
     */
    private boolean refreshEnabled = true;

    /**
     * Cached chrome handler: createWebChromeHandler creates it once and returns the same instance
     * afterwards.
     */
    private WebChromeHandler webClient;

    private WebViewHandler webHelper;

    private PageListener pageListener;

    /**
     * Read from the "transparent" argument in onCreate; when true, onViewCreated clears the web
     * view background so whatever lies behind it shows through. None of the factories here set
     * that key, so callers add it to the arguments themselves.
     */
    protected boolean transparent = false;

    public void setPageListener(PageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * 新建webView
     */
    public static BizWebViewFragment newInstance(String url) {
        // Only the URL is stored, so showProgress falls back to true in onViewCreated.
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        BizWebViewFragment fragment = new BizWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Adds the showProgress flag that onViewCreated reads to decide whether the load listener
     * drives the progress bar.
     */
    public static BizWebViewFragment newInstanceWithProgress(String url, boolean showProgress) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("showProgress", showProgress);
        BizWebViewFragment fragment = new BizWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Also stores a pageJs string next to the URL and progress flag; this class does not read that
     * key itself.
     */
    public static BizWebViewFragment newInstanceWithScript(String url, boolean showProgress, String pageJs) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("showProgress", showProgress);
        bundle.putString("pageJs", pageJs);
        BizWebViewFragment fragment = new BizWebViewFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Checking first avoids registering the same instance twice; onDestroy unregisters it.
        if (!EventBusHelper.isRegistered(this)) {
            EventBusHelper.register(this);
        }

        if (getArguments() != null) {
            transparent = getArguments().getBoolean("transparent", false);
        }

        // initHttp is overridden below to attach HttpManager to this container, and it runs before
        // any view exists.
        initHttp();
    }

    @Override
    protected View createContentView(@NonNull LayoutInflater inflater, @Nullable
            ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is inflated once and kept, so a second view creation reuses the same hierarchy
        // and the lookups below rebind the same views.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_biz_webview, container, false);
        }
        webView = rootView.findViewById(R.id.webview);
        progressBar = rootView.findViewById(R.id.progress);
        pullRefreshLayout = rootView.findViewById(R.id.pull_web);
        topLevelContainer = rootView.findViewById(R.id.viewTopLevel);
        bodyContainer = rootView.findViewById(R.id.monykitLayout);
        headerLayout = rootView.findViewById(R.id.level_header);
        headerImage = rootView.findViewById(R.id.header_img);
        refreshHeader = rootView.findViewById(R.id.refresh_header);

        // The error helper works on the overlay container, so an error it shows is hidden when
        // showTopLevelView(null) sets that container to GONE at the next page start.
        networkErrorView = new NetworkErrorHelper(topLevelContainer);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (transparent) {
            webView.getView().setBackgroundColor(Color.TRANSPARENT);
        }

        // Two-level pull stays off until setRefreshHeaderImage enables it.
        headerLayout.setTwoLevelEnabled(false);
        if (getArguments() != null) {
            // Defaults to true, matching newInstance, which stores no flag.
            showProgress = getArguments().getBoolean("showProgress", true);
        }
        if (showProgress) {
            webView.setWebloadListener(new LfWebView.WebLoadListener() {
                @Override
                public void onLoadProgress(boolean state, int progress) {
                    // The bar is visible only while the load listener reports an active load, with
                    // state true.
                    progressBar.setVisibility(state ? View.VISIBLE : View.GONE);
                    progressBar.setProgress(progress);
                }
            });
        } else {
            progressBar.setVisibility(View.GONE);
        }

        // 处理下拉刷新和二级刷新
        pullRefreshLayout.setEnableRefresh(false);
        // Plain pull stays disabled until setPullRefreshEnabled(true), but startRefresh can still
        // start a refresh programmatically.
        pullRefreshLayout.setOnPullRefreshListener(new OnPullRefreshListener() {

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // A false flag means startRefresh(false) started this refresh only for the header
                // animation. The page is not reloaded, the flag resets to true so the next pull
                // reloads, and the header closes after 500 ms because no onPageFinished will
                // finish it.
                if (refreshEnabled) {
                    webView.reload();
                } else {
                    refreshEnabled = true;
                    ThreadUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            pullRefreshLayout.finishRefresh();
                        }
                    }, 500L);
                }
            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent,
                                       int offset, int headerHeight, int extendHeight) {
                // Keeps the image's bottom edge 90 px below the pulled offset, but never lower
                // than the layout's bottom. Example: offset 300, image height 400 and layout
                // height 1000 give min(300 - 400 + 90, 1000 - 400) = min(-10, 600) = -10.
                headerImage.setTranslationY(Math.min(offset - headerImage.getHeight() + 90,
                        pullRefreshLayout.getLayout().getHeight() - headerImage.getHeight()));
            }
        });

        headerLayout.setOnTwoLevelListener(
                new OnTwoLevelListener() {

                    @Override
                    public boolean onTwoLevel(@NonNull RefreshLayout refreshLayout) {
                        // Without an interceptor the answer is false; otherwise the interceptor's
                        // result is returned to the two-level header.
                        return refreshInterceptor != null && refreshInterceptor.intercept(refreshLayout);
                    }
                });
        // Download links from the page go to onDownloadStart below.
        webView.setDownloadListener(this);
    }

    /**
     * Closes a pull refresh started by onRefresh's reload; the null check covers a call before the
     * view has been bound.
     */
    public void onPageFinished(WebView view, String url) {
        if (pullRefreshLayout != null) {
            pullRefreshLayout.finishRefresh();
        }
    }

    /**
     * Any load error reported through this signature shows the error overlay.
     */
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        networkErrorView.showNetworkError();
    }

    /**
     * Only an error for the main document shows the overlay, because the request URL must equal
     * the web view's current URL; a failing image or script on the page does not.
     */
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        String mainUrl = view.getUrl();
        if (!TextUtils.isEmpty(mainUrl) && mainUrl.equals(request.getUrl().toString())) {
            networkErrorView.showNetworkError();
        }
    }

    /**
     * Clears any overlay, including an earlier network error, when a new page starts loading.
     */
    public void onPageStarted(WebView view, String url) {
        showTopLevelView(null);
    }

    @Override
    protected JsBridge createJsBridge(WebContainer fragment) {
        return new com.torvalor.common.base.web.JsBridge(fragment, BizJsApiRegistry.getInstance());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page visibility is mirrored into the page as onpageshow here and onpagehide in onPause,
        // unless a subclass turns these off through shouldDispatchPageEvents.
        if (shouldDispatchPageEvents()) {
            doJsCall(JsCommand.create("WinJSBridge.trigger", "onpageshow"));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (shouldDispatchPageEvents()) {
            doJsCall(JsCommand.create("WinJSBridge.trigger", "onpagehide"));
        }
    }

    // 下载文件
    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                String mimetype, long contentLength) {
        // Logs the MIME type mapped from the apk extension next to the reported type, so the two
        // can be compared in debug output.
        Logger.debug("DownLoad" + MimeTypeMap.getSingleton().getMimeTypeFromExtension("apk") + " mimetype:" + mimetype);
        // Downloads are handed to whichever app handles ACTION_VIEW for the URL, and NEW_TASK
        // starts it in its own task. Any throwable, such as one from a missing handler or a null
        // activity, is swallowed here.
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivity().startActivity(intent);
        } catch (Throwable ignored) {
        }
    }

    @Override
    public WebChromeHandler createWebChromeHandler(LfWebViewFragment<BizWebView> webViewFragment) {
        // Double-checked creation under the fragment's lock, so every call returns the same
        // FileChooserHandler.
        if (webClient == null) {
            synchronized (this) {
                if (webClient == null) {
                    webClient = new FileChooserHandler(
                            getActivity());
                }
            }
        }
        return webClient;
    }

    @Override
    public WebViewHandler createWebViewHandler(LfWebViewFragment<BizWebView> webViewFragment) {
        if (webHelper == null) {
            synchronized (this) {
                if (webHelper == null) {
                    // 此处不创建实例，返回 null
                }
            }
        }
        return webHelper;
    }

    @Override
    public void setPullRefreshEnabled(boolean enable) {
        // Must run after createContentView, since pullRefreshLayout is bound there.
        pullRefreshLayout.setEnableRefresh(enable);
    }

    @Override
    public void startRefresh(boolean enable) {
        // onRefresh reads this flag: false makes the refresh only visual, and it closes itself
        // after 500 ms without reloading.
        refreshEnabled = enable;
        pullRefreshLayout.autoRefresh();
    }

    @Override
    public ViewGroup getBodyContainer() {
        return bodyContainer;
    }

    @Override
    protected void initHttp() {
        HttpManager.getInstance().attach(getContainer());
    }

    @Override
    public void onDestroy() {
        // onunload is sent before unregistering and before super.onDestroy runs.
        if (shouldDispatchPageEvents()) {
            // 页面关闭
            doJsCall(JsCommand.create("WinJSBridge.trigger", "onunload"));
        }
        EventBusHelper.unregister(this);

        super.onDestroy();
    }

    public void showTopLevelView(View topFragment) {
        // A non-null view replaces whatever the overlay held before; null only hides the overlay
        // and leaves its children in place.
        if (topFragment != null) {
            topLevelContainer.removeAllViews();
            topLevelContainer.addView(topFragment);
            topLevelContainer.setVisibility(View.VISIBLE);
        } else {
            topLevelContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public NestedScrollTarget getScrollTarget() {
        // Nested scrolling is driven by the web view itself.
        return webView;
    }

    public void setRefreshHeaderImage(Bitmap refreshImageBitmap,
                                      RefreshInterceptor refreshInterceptor) {
        // The interceptor decides onTwoLevel, and the bitmap becomes the header background that
        // onHeaderMoving shifts.
        this.refreshInterceptor = refreshInterceptor;
        refreshHeader.setTitleTextColor(Color.WHITE);
        refreshHeader.setAnimationRes(R.drawable.anim_pull_refresh);
        headerLayout.setTwoLevelEnabled(true);
        headerImage.setImageBitmap(refreshImageBitmap);
    }

    @Subscribe
    public void onEventMainThread(ScanResultEvent event) {
        doJsCall(JsCommand.create("WinJSBridge.trigger", "ScanEvent", event.result));
    }

    /**
     * Subclasses override this; true sends onpageshow, onpagehide and onunload to the page.
     */
    protected boolean shouldDispatchPageEvents() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent messageEvent) {

    }

    /**
     * Asked when the two-level header opens; its boolean becomes the two-level listener's return
     * value.
     */
    public interface RefreshInterceptor {
        boolean intercept(@NonNull RefreshLayout refreshLayout);
    }

    public interface PageListener {
        void onAction();
    }

}
