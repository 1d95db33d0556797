/*
 * Opens a Taobao page (cart, orders, item detail, shop or a given URL) through the Alibaba
 * Baichuan trade SDK inside a WebView created in code. readArguments turns the intent extras into
 * either an SDK page object or a URL. afterViewBind then builds the WebView and its clients and
 * calls openTrade, after a Baichuan login when one is required. After each page load, local
 * scripts are injected into the page. In bind-relation mode, the page calls back through JsBridge,
 * which hands the authorization result to the view model.
 */
package com.torvalor.module.base.alibaba;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.alibaba.baichuan.android.trade.page.AlibcShopPage;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.alibaba.fastjson.JSONObject;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.util.DensityUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.text.TextStyleUtils;
import com.syvilor.common.util.thread.ThreadUtils;
import com.syvilor.common.web.WebLog;
import com.syvilor.common.web.dispatch.util.StreamUtils;
import com.syvilor.common.util.lifecycle.AppForegroundStateManager;
import com.torvalor.module.base.R;
import com.torvalor.module.base.alibaba.auth.TaobaoLoginManager;
import com.torvalor.module.base.alibaba.auth.callback.AuthCallback;
import com.torvalor.module.base.alibaba.auth.api.model.TopUserSession;
import com.torvalor.module.base.alibaba.trade.OpenAliPageActivity;
import com.torvalor.module.base.page.BizActivity;

import java.util.HashMap;
import java.util.Map;

public class OpenTaoBaoUrlActivity extends BizActivity<OpenTaoBaoUrlViewModel> {

    private AlibcBasePage basePage;
    private String url;

    private WebView webView;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    private AlibcShowParams showParams;
    private Map<String, String> tradeParams;

    // 是否使用h5模式
    private boolean useOpenH5 = false;
    // 打开之前是否需要登录百川
    private boolean needAlibcLogin = true;

    private TaobaoLoginManager authManager;

    private LinearLayout webContainer;

    private View descLayout;
    private TextView descText;

    // 绑定淘宝关系
    private boolean bindRelation = false;

    /**
     * Any openType is accepted here and Baichuan login is always required; readArguments maps 0 to
     * the cart and 1 to orders, and finishes on any value above 4.
     */
    public static Intent getIntent(Activity activity, int openType, boolean useOpenH5) {
        Intent intent = new Intent(activity, OpenTaoBaoUrlActivity.class);
        intent.putExtra("openType", openType);
        intent.putExtra("useOpenH5", useOpenH5);
        intent.putExtra("needAlibcLogin", true);
        return intent;
    }

    /**
     * A detail page needs no login; an empty itemId makes readArguments finish the activity.
     */
    public static Intent getDetailIntent(Activity activity, String itemId) {
        Intent intent = new Intent(activity, OpenTaoBaoUrlActivity.class);
        intent.putExtra("openType", 2);
        intent.putExtra("goodsId", itemId);
        intent.putExtra("needAlibcLogin", false);
        return intent;
    }

    /**
     * The bind flow runs in H5 mode and shows the authorization hint; needAlibcLogin is not put
     * here, so readArguments' default of true makes it log in first.
     */
    public static Intent bindRelationIntent(Activity activity, String url) {
        Intent intent = new Intent(activity, OpenTaoBaoUrlActivity.class);
        intent.putExtra("openType", 3);
        intent.putExtra("url", url);
        intent.putExtra("useOpenH5", true);
        intent.putExtra("bindRelation", true);
        return intent;
    }

    /**
     * Same as the four-argument form with useOpenH5 false.
     */
    public static Intent getUrlIntent(Activity activity, String url, boolean needAlibcLogin) {
        return getUrlIntent(activity, url, false, needAlibcLogin);
    }

    public static Intent getUrlIntent(Activity activity, String url, boolean useOpenH5, boolean needAlibcLogin) {
        Intent intent = new Intent(activity, OpenTaoBaoUrlActivity.class);
        intent.putExtra("openType", 3);
        intent.putExtra("url", url);
        intent.putExtra("needAlibcLogin", needAlibcLogin);
        intent.putExtra("useOpenH5", useOpenH5);
        return intent;
    }

    /**
     * A shop page opens without login; shopId is passed to AlibcShopPage as given.
     */
    public static Intent getShopIntent(Activity activity, String shopId) {
        Intent intent = new Intent(activity, OpenTaoBaoUrlActivity.class);
        intent.putExtra("openType", 4);
        intent.putExtra("shopId", shopId);
        intent.putExtra("needAlibcLogin", false);
        return intent;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_taobao_url;
    }

    @Override
    public void bindView(View activityRootView) {
        webContainer = (LinearLayout) findViewById(R.id.web_container);
        descLayout = findViewById(R.id.lyt_desc);
        descText = (TextView) findViewById(R.id.tv_desc);
    }

    @Override
    protected void readArguments(Bundle extras) {
        super.readArguments(extras);
        // A missing "openType" reads as 0, so an intent without it opens the cart; 4 means shop.
        int openType = extras.getInt("openType"); // 0：购物车，1：订单，2：商品详情，3：url
        String itemId = extras.getString("goodsId");
        String url = extras.getString("url");
        String shopId = extras.getString("shopId");
        useOpenH5 = extras.getBoolean("useOpenH5", false);
        needAlibcLogin = extras.getBoolean("needAlibcLogin", true);
        bindRelation = extras.getBoolean("bindRelation", false);

        // Only one of basePage or url is set per type, and openTrade picks the SDK call by whether
        // url is non-empty.
        if (openType == 0) {
            basePage = new AlibcMyCartsPage();
        } else if (openType == 1) {
            basePage = new AlibcMyOrdersPage(0, false);
        } else if (openType == 2) {
            if (TextUtils.isEmpty(itemId)) {
                finish();
                return;
            }
            basePage = new AlibcDetailPage(itemId);
        } else if (openType == 3) {
            if (TextUtils.isEmpty(url)) {
                finish();
                return;
            }
            this.url = url;
        } else if (openType == 4) { // 店铺
            basePage = new AlibcShopPage(shopId);
        } else {
            // Unknown types, for example 5 or -1, close the activity.
            finish();
        }
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        // JavaScript is enabled so that the injected asset scripts and the appJS bridge can run in
        // the pages.
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // "appJS" is the name under which page scripts reach JsBridge.postMessage.
        webView.addJavascriptInterface(new JsBridge(), "appJS");
        webContainer.addView(webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        // The loading view stays up until the first onPageFinished dismisses it.
        getLoading().show();

        // The params and both clients must exist before openTrade hands them to the SDK, which in
        // the no-login branch happens straight away.
        initTradeParams();
        initWebViewClient();
        initWebChromeClient();

        // With login, the trade page opens only after onBound and a failure closes the screen;
        // authManager is kept so onActivityResult can forward login results.
        if (needAlibcLogin) {
            authManager = TaobaoLoginManager.getInstance();
            authManager.login(new AuthCallback() {
                @Override
                public void onBound(TopUserSession result) {
                    openTrade();
                }

                @Override
                public void onFailure(int code, String message) {
                    finish();
                }
            });
        } else {
            openTrade();
        }

        // The hint shows only in bind-relation mode; shouldOverrideUrlLoading hides it later and
        // nothing re-shows it.
        updateDescVisibility(bindRelation);
    }

    private void initTradeParams() {
        // Pages are asked to open natively, and when native opening fails the SDK is told to fall
        // back to H5.
        showParams = new AlibcShowParams(OpenType.Native);
        showParams.setBackUrl("alisdk://");
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        // An empty extra-params map is passed to every SDK open call.
        tradeParams = new HashMap<>();
    }

    private void initWebViewClient() {
        webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any navigation to a URL without "taobao.com" hides the hint; the super call
                // keeps the WebView's default loading behaviour.
                if (!url.contains("taobao.com")) {
                    updateDescVisibility(false);
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // On every page finish, JSBridge.js and then a.js are read from assets and
                // injected in that order, followed by a call to replace().
                try {
                    AssetManager assets = getAssets();
                    String jsBridge = StreamUtils.readString(assets.open("JSBridge.js", AssetManager.ACCESS_STREAMING));
                    String js = StreamUtils.readString(assets.open("a.js", AssetManager.ACCESS_STREAMING));
                    // evaluateJavascript exists only from KitKat; older versions run the same
                    // scripts as javascript: URLs.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        webView.evaluateJavascript(jsBridge, null);
                        webView.evaluateJavascript(js, null);
                        webView.evaluateJavascript("replace()", null);
                    } else {
                        webView.loadUrl("javascript:" + jsBridge);
                        webView.loadUrl("javascript:" + js);
                        webView.loadUrl("javascript:replace()");
                    }
                    WebLog.getInstance().info("添加本地js代码成功！");
                } catch (Exception ex) {
                    WebLog.getInstance().error(ex, "添加本地js代码失败！");
                }

                super.onPageFinished(view, url);

                getLoading().dismiss();
                updateCloseButton();
            }
        };
    }

    private void updateDescVisibility(boolean visible) {
        if (visible) {
            descLayout.setVisibility(View.VISIBLE);
            // The tip is built as HTML, with a colored prefix in front of the plain text.
            String text = "淘宝授权后才可以跟踪您的返佣订单，从而获得返佣哦，请点击\"授权\"按钮。";
            text = TextStyleUtils.colorText("温馨提示：", "#FE5000") + text;
            descText.setText(TextStyleUtils.fromHtml(text));
        } else {
            // Hiding only changes visibility, so the text set earlier stays for reuse.
            if (descLayout.getVisibility() == View.VISIBLE) {
                descLayout.setVisibility(View.GONE);
            }
        }
    }

    private void initWebChromeClient() {
        webChromeClient = new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Each page's title becomes the activity title.
                setTitle(title);
            }
        };
    }

    /**
     * A non-empty url opens through openByUrl, otherwise basePage opens by biz code; either
     * failure shows the SDK message and closes, and success does nothing.
     */
    private void openTrade() {
        if (StringUtils.isNotEmpty(url)) {
            AlibcTrade.openByUrl(this, "", url, webView, webViewClient, webChromeClient, showParams, null, tradeParams, new AlibcTradeCallback() {
                @Override
                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                }

                @Override
                public void onFailure(int code, String msg) {
                    getToast().show(msg);
                    finish();
                }
            });
        } else {
            AlibcTrade.openByBizCode(this, basePage, webView, webViewClient, webChromeClient, "", showParams, null, tradeParams, new AlibcTradeCallback() {
                @Override
                public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                }

                @Override
                public void onFailure(int code, String msg) {
                    getToast().show(msg);
                    finish();
                }
            });
        }
    }

    /**
     * When the title bar's left layout has exactly one child, a close ImageView is appended as the
     * second; later calls cast child index 1 and reuse it. The button shows only while the WebView
     * has history, because Back then steps through pages instead of leaving.
     */
    protected void updateCloseButton() {
        if (getTitleBar() != null) {
            LinearLayout titleContainer = getTitleBar().getLeftLayout();
            ImageView closeButton;
            int count = titleContainer.getChildCount();
            if (count == 1) {
                closeButton = new ImageView(this);
                closeButton.setImageResource(R.drawable.ic_webview_close);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                );
                closeButton.setPadding(0, 0, DensityUtils.dp2px(10.0F), 0);
                titleContainer.addView(closeButton, params);
                closeButton.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View view) {
                        finish();
                    }
                });
            } else {
                closeButton = (ImageView) titleContainer.getChildAt(1);
            }
            closeButton.setVisibility(webView.canGoBack() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // In native mode, pausing while the app is no longer in the foreground closes this screen.
        if (!useOpenH5 && !AppForegroundStateManager.getInstance().isInForeground()) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // authManager is set only when login was requested, so other modes skip forwarding.
        if (null != authManager) {
            authManager.onActivityResult(getActivity(), requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // 在打开的webview中对history做处理
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onViewModelObserver() {
    }

    @Override
    protected void onDestroy() {
        // The view is detached before destroy and the field is nulled, so destroy runs at most
        // once.
        if (webView != null) {
            webContainer.removeView(webView);
            webView.destroy();
            webView = null;
        }
        // The Baichuan trade SDK is torn down every time this activity is destroyed.
        AlibcTradeSDK.destory();
        super.onDestroy();
    }

    // 供页面js调用的接口
    public class JsBridge {
        @JavascriptInterface
        public void postMessage(String module, String method, String params, String callback) {
            WebLog.getInstance().info(String.format("postMessage module: %s method: %s params: %s callback: %s", module, method, params, callback));
            // The "result" field of the params JSON is taken as the authorization code; when
            // parsing yields no object, the auth error path runs.
            JSONObject jsonObject = JSONObject.parseObject(params);
            if (null != jsonObject) {
                final String result = jsonObject.getString("result");
                ThreadUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // Any page the WebView reaches can call this bridge; only the
                        // authorization's redirect page binds its code.
                        if (OpenAliPageActivity.isRedirectPage(url, webView)) {
                            // A null or empty result reaches bindTopAuthCode, which shows the auth
                            // error instead of sending a request.
                            getViewModel().bindTopAuthCode(result);
                        }
                    }
                });
            } else {
                getViewModel().showAuthError();
            }
        }
    }
}
