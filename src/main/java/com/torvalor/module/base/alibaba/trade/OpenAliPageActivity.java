/*
 * Hosts a WebView in which TradeManager opens a trade page chosen by the launch intent: a URL,
 * goods detail, shop or cart. Static factories write the intent extras, the view model reads them
 * back, and openTrade picks the matching TradeManager call. After each page load, two bundled
 * scripts are injected and the title bar's close icon is refreshed. In bind-relation mode a tip is
 * shown, and the appJS bridge accepts an authorization code that the view model sends to the
 * backend before finishing. The page closes with RESULT_OK or -2.
 */
package com.torvalor.module.base.alibaba.trade;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.util.DensityUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.text.TextStyleUtils;
import com.syvilor.common.util.thread.ThreadUtils;
import com.syvilor.common.web.WebLog;
import com.syvilor.common.web.dispatch.util.StreamUtils;
import com.torvalor.module.base.R;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.alibaba.trade.callback.TradeCallback;
import com.torvalor.module.base.page.BizActivity;

/**
 * 打开电商页面
 */

public class OpenAliPageActivity extends BizActivity<OpenAliPageViewModel> {

    /**
     * Open-type values are stored under KEY_OPEN_TYPE by the factories below and dispatched on in
     * openTrade; any other value makes openTrade finish with -2.
     */
    private static final int OPEN_TYPE_URL = 0;
    private static final int OPEN_TYPE_GOODS = 1;
    private static final int OPEN_TYPE_SHOP = 2;
    private static final int OPEN_TYPE_MY_CART = 3;

    public static Intent getOpenUrlIntent(Context context, String url) {
        Intent intent = new Intent(context, OpenAliPageActivity.class);
        intent.putExtra(OpenAliPageKeys.KEY_OPEN_TYPE, OPEN_TYPE_URL);
        intent.putExtra(OpenAliPageKeys.KEY_URL, url);
        return intent;
    }

    /**
     * Builds the URL intent and adds the bind-relation flag. The flag shows the authorization tip,
     * lets the appJS bridge accept a code, and keeps onPause from finishing the page.
     */
    public static Intent getBindRelationIntent(Context context, String oauthUrl) {
        Intent intent = getOpenUrlIntent(context, oauthUrl);
        intent.putExtra(OpenAliPageKeys.KEY_BIND_RELATION, true);
        return intent;
    }

    /**
     * Goods and shop ids are not checked here; an empty id is rejected later by TradeManager,
     * whose failure callback closes the page with -2.
     */
    public static Intent getOpenGoodsDetailIntent(Context context, String goodsId) {
        Intent intent = new Intent(context, OpenAliPageActivity.class);
        intent.putExtra(OpenAliPageKeys.KEY_OPEN_TYPE, OPEN_TYPE_GOODS);
        intent.putExtra(OpenAliPageKeys.KEY_GOODS_ID, goodsId);
        return intent;
    }

    public static Intent getOpenShopIntent(Context context, String shopId) {
        Intent intent = new Intent(context, OpenAliPageActivity.class);
        intent.putExtra(OpenAliPageKeys.KEY_OPEN_TYPE, OPEN_TYPE_SHOP);
        intent.putExtra(OpenAliPageKeys.KEY_SHOP_ID, shopId);
        return intent;
    }

    public static Intent getOpenMyCartIntent(Context context) {
        Intent intent = new Intent(context, OpenAliPageActivity.class);
        intent.putExtra(OpenAliPageKeys.KEY_OPEN_TYPE, OPEN_TYPE_MY_CART);
        return intent;
    }

    private LinearLayout webContainer;
    private View bottomDesc;
    private TextView bottomDescText;
    private WebView webView;
    /**
     * Both clients are built before openTrade runs and are handed with webView to TradeManager,
     * which passes them to the SDK.
     */
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;

    /**
     * Success leaves the page open; any SDK or missing-id failure toasts its message and closes
     * with -2.
     */
    private final TradeCallback tradeCallback = new TradeCallback() {

        @Override
        public void onSuccess() {
        }

        @Override
        public void onFailure(String msg) {
            getToast().showToast(msg);
            finishWithCancel();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_ali_page;
    }

    @Override
    public void onViewModelObserver() {

    }

    @Override
    public void bindView(View view) {
        // The WebView is created in code, not inflated; afterViewBind attaches it to webContainer.
        webView = new WebView(this);
        webContainer = (LinearLayout) findViewById(R.id.linear_open_ali_page_web_container);
        bottomDesc = findViewById(R.id.linear_open_ali_page_bottom_desc);
        bottomDescText = (TextView) findViewById(R.id.tv_open_ali_page_bottom_desc);
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        // JavaScript must be on for the injected assets and the bridge to run.
        webView.getSettings().setJavaScriptEnabled(true);
        // Pages reach the bridge as window.appJS.postMessage.
        webView.addJavascriptInterface(new JsBridge(), "appJS");
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        webContainer.addView(webView, layoutParams);
        // The loading view stays up until onPageFinished hides it.
        getLoading().show();
        // Both clients must exist before openTrade, which passes the fields as they are; if the
        // order were reversed, the SDK would receive null clients.
        hideDebugPanel();
        initWebChromeClient();
        openTrade();
    }

    private void hideDebugPanel() {
        // Builds the WebViewClient. It hides the bind tip when leaving taobao.com, and after every
        // load it injects the bundled scripts, hides the loading view and refreshes the close
        // icon.
        webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                // This is a substring match anywhere in the URL. Once hidden, the tip never comes
                // back, because only openTrade turns it on.
                if (!s.contains("taobao.com")) {
                    setBottomDescVisible(false);
                }
                return super.shouldOverrideUrlLoading(webView, s);
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                try {
                    // Both assets are read before anything runs, so a failure reading either one
                    // injects neither and is only logged.
                    AssetManager assets = getAssets();
                    String js = StreamUtils.readString(assets.open("JSBridge.js", AssetManager.ACCESS_STREAMING));
                    String js2 = StreamUtils.readString(assets.open("a.js", AssetManager.ACCESS_STREAMING));
                    // evaluateJavascript exists only from KITKAT on; older versions run each
                    // script through a javascript: URL. Either way, replace() runs after both
                    // scripts.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                        OpenAliPageActivity.this.webView.loadUrl("javascript:" + js);
                        OpenAliPageActivity.this.webView.loadUrl("javascript:" + js2);
                        OpenAliPageActivity.this.webView.loadUrl("javascript:replace()");
                    } else {
                        OpenAliPageActivity.this.webView.evaluateJavascript(js, null);
                        OpenAliPageActivity.this.webView.evaluateJavascript(js2, null);
                        OpenAliPageActivity.this.webView.evaluateJavascript("replace()", null);
                    }
                    WebLog.getInstance().debug("添加本地js代码成功！");
                } catch (Exception e) {
                    WebLog.getInstance().error(e, "添加本地js代码失败！");
                }
                // These steps run after the try, so the loading view hides and the close icon
                // updates even when injection fails.
                super.onPageFinished(webView, s);
                getLoading().hide();
                showDebugPanel();
            }
        };
    }

    /**
     * Showing builds an orange-prefixed tip from HTML; hiding changes the view only when it is
     * currently visible.
     */
    private void setBottomDescVisible(boolean isVisible) {
        if (isVisible) {
            bottomDesc.setVisibility(View.VISIBLE);
            String content = TextStyleUtils.colorText("温馨提示：", "#FE5000") + "淘宝授权后才可以跟踪您的返佣订单，从而获得返佣哦，请点击\"授权\"按钮。";
            bottomDescText.setText(TextStyleUtils.fromHtml(content));
        } else {
            if (bottomDesc.getVisibility() == View.VISIBLE) {
                bottomDesc.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds a close icon to the title bar's left layout once, then shows it only while the WebView
     * has history to go back to. Does nothing without a title bar.
     */
    protected void showDebugPanel() {
        if (getTitleBar() == null) {
            return;
        }
        LinearLayout titlebarContainer = getTitleBar().getLeftLayout();
        ImageView iv = null;
        // A left layout with exactly one child has no close icon yet, so one is appended as child
        // 1; on later calls, child 1 is read back as that ImageView.
        if (titlebarContainer.getChildCount() == 1) {
            iv = new ImageView(this);
            iv.setImageResource(R.drawable.ic_web_view_close_black);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            iv.setPadding(0, 0, DensityUtils.dp2px(10.0F), 0);
            titlebarContainer.addView(iv, params);
            iv.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // This close sets no result, so the caller gets the default RESULT_CANCELED.
                    finish();
                }
            });
        } else {
            iv = (ImageView) titlebarContainer.getChildAt(1);
        }
        iv.setVisibility(webView.canGoBack() ? View.VISIBLE : View.GONE);
    }

    /**
     * Progress goes to the default handler only; each received page title becomes the activity
     * title.
     */
    private void initWebChromeClient() {
        webChromeClient = new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);

            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                setTitle(s);
            }
        };
    }

    private void openTrade() {
        int type = getViewModel().getOpenType();
        if (type == OPEN_TYPE_URL) {
            String url = getViewModel().getUrl();
            // The tip appears only for the bind-relation URL intent.
            if (getViewModel().getBindRelation()) {
                setBottomDescVisible(true);
            }
            TradeManager.getInstance().openByUrlWithCallback(getActivity(), url, webView, webViewClient, webChromeClient, tradeCallback);
        } else if (type == OPEN_TYPE_GOODS) {
            TradeManager.getInstance().openDetailPage(getActivity(), getViewModel().getGoodsId(), webView, webViewClient, webChromeClient, tradeCallback);
        } else if (type == OPEN_TYPE_SHOP) {
            TradeManager.getInstance().openShopPage(getActivity(), getViewModel().getShopId(), webView, webViewClient, webChromeClient, tradeCallback);
        } else if (type == OPEN_TYPE_MY_CART) {
            TradeManager.getInstance().openMyCarts(getActivity(), webView, webViewClient, webChromeClient, tradeCallback);
        } else {
            // An unknown open type closes at once with -2.
            finishWithCancel();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Outside bind-relation mode, with Taobao installed per RebateUtils, any pause (such as
        // leaving for another app) finishes with RESULT_OK. In bind-relation mode the page stays
        // open across pauses.
        if (!getViewModel().getBindRelation()
                && RebateUtils.isTaobaoInstalled(getApplicationContext())) {
            finishWithOk();
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView's history first and leaves the activity only when there is none.
        if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // The WebView is detached before destroy and then nulled, so a bridge Runnable that runs
        // later finds null and isRedirectPage returns false.
        if (webView != null) {
            webContainer.removeView(webView);
            webView.destroy();
            webView = null;
        }
        // Tears down the trade SDK each time this page is destroyed; TradeManager's singleton and
        // its show parameters remain.
        TradeManager.getInstance().destroy();
        super.onDestroy();
    }

    private void finishWithOk() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * -2 differs from RESULT_OK (-1) and RESULT_CANCELED (0), so callers can tell an error close
     * from a plain back; the view model uses the same value.
     */
    private void finishWithCancel() {
        setResult(-2);
        finish();
    }

    /**
     * Whether the page the WebView shows is on the host that the authorization URL redirects to,
     * the only page that may hand in an authorization code (OpenTaoBaoUrlActivity asks too).
     */
    public static boolean isRedirectPage(String authorizationUrl, WebView webView) {
        // getQueryParameter returns the decoded redirect_uri. A missing parameter or a null URL
        // gives null, and the method returns false.
        String redirect = authorizationUrl == null ? null : Uri.parse(authorizationUrl).getQueryParameter("redirect_uri");
        String shown = webView == null ? null : webView.getUrl();
        // Only hosts are compared, so any path or query on the redirect host matches. For example,
        // redirect host a.example and a shown page on a.example give true, while a page on
        // b.example gives false.
        return redirect != null && shown != null && StringUtils.equals(Uri.parse(redirect).getHost(), Uri.parse(shown).getHost());
    }

    /**
     * Exposed to every loaded page as appJS. Only ridAuth is acted on; every other call is just
     * logged.
     */
    public class JsBridge {
        @JavascriptInterface
        public void postMessage(String module, String method, String params, String callback) {
            WebLog.getInstance().debug(String.format("postMessage module: %s method: %s params: %s callback: %s", module, method, params, callback));
            if (StringUtils.equals(method, "ridAuth")) {
                // Outside bind-relation mode, ridAuth is ignored without any toast.
                if (!getViewModel().getBindRelation()) {
                    return;
                }
                // params should be a JSON object whose result field holds the code; a blank result
                // is rejected by bindAuthCode with the error toast.
                final JSONObject jsonObject = JSONObject.parseObject(params);
                if (jsonObject != null) {
                    final String authCode = jsonObject.getString("result");
                    // JavascriptInterface calls arrive on a WebView background thread, not the UI
                    // thread; the WebView check and the bind run in the posted Runnable.
                    ThreadUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            // Any page the WebView reaches can call this bridge; only the
                            // authorization's redirect page binds its code.
                            if (isRedirectPage(getViewModel().getUrl(), webView)) {
                                getViewModel().bindAuthCode(authCode);
                            }
                        }
                    });
                } else {
                    // When parsing gives no object, the error toast shows and the page closes with
                    // -2.
                    getViewModel().showAuthError();
                }
            }
        }
    }
}
