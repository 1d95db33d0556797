/*
 * Wraps the trade SDK behind a lazily created singleton that keeps one set of show parameters and
 * one empty extra-parameter map for every open. URL opens go to AlibcTrade.openByUrl; goods, shop
 * and cart opens go to AlibcTrade.openByBizCode. Each open translates the SDK callback into
 * TradeCallback, dropping the error code. Missing ids fail at once through the callback without
 * calling the SDK. destroy tears the SDK down, while the manager itself lives on.
 */
package com.torvalor.module.base.alibaba.trade;

import android.app.Activity;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcMyCartsPage;
import com.alibaba.baichuan.android.trade.page.AlibcShopPage;
import com.alibaba.baichuan.trade.biz.AlibcTradeCallback;
import com.alibaba.baichuan.trade.biz.applink.adapter.AlibcFailModeType;
import com.alibaba.baichuan.trade.biz.context.AlibcTradeResult;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.base.alibaba.trade.callback.TradeCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 打开阿里百川电商页面
 */

public class TradeManager {

    private static TradeManager instance;

    /**
     * The unlocked check skips the lock once the instance exists; the second check inside the lock
     * stops two threads from each creating one.
     */
    public static TradeManager getInstance() {
        if (instance == null) {
            synchronized (TradeManager.class) {
                if (instance == null) {
                    instance = new TradeManager();
                }
            }
        }
        return instance;
    }

    private AlibcShowParams showParams;
    private Map<String, String> extraParams;

    private TradeManager() {
        initParams();
    }

    private void initParams() {
        // Uses the Auto open type, a fixed back URL and AlibcNativeFailModeJumpH5 as the
        // native-open failure mode; every page opened through this instance gets these values.
        showParams = new AlibcShowParams(OpenType.Auto);
        showParams.setBackUrl("alisdk://");
        showParams.setNativeOpenFailedMode(AlibcFailModeType.AlibcNativeFailModeJumpH5);
        extraParams = new HashMap<>();
    }

    public void openByUrl(Activity activity, String url, WebView webView, WebViewClient webViewClient, WebChromeClient webChromeClient) {
        // Same open with a null callback, so SDK results are discarded.
        openByUrlWithCallback(activity, url, webView, webViewClient, webChromeClient, null);
    }

    public void openByUrlWithCallback(Activity activity, String url, WebView webView, WebViewClient webViewClient, WebChromeClient webChromeClient, final TradeCallback callback) {
        // The SDK's integer failure code is dropped and only its message reaches TradeCallback; a
        // null callback is allowed and checked on each event.
        AlibcTrade.openByUrl(activity, "", url, webView, webViewClient, webChromeClient,
                showParams, null, extraParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                    }
                });
    }

    public void openDetailPage(Activity activity, String goodsId, WebView webView, WebViewClient webViewClient, WebChromeClient webChromeClient, TradeCallback callback) {
        // An empty goods id fails synchronously with a message and never reaches the SDK; the
        // activity's callback then closes the page with -2.
        if (StringUtils.isEmpty(goodsId)) {
            if (callback != null) {
                callback.onFailure("缺少商品ID");
            }
            return;
        }
        openBizPage(activity, new AlibcDetailPage(goodsId), webView, webViewClient, webChromeClient, callback);
    }

    public void openShopPage(Activity activity, String shopId, WebView webView, WebViewClient webViewClient, WebChromeClient webChromeClient, TradeCallback callback) {
        // Same early failure for an empty shop id.
        if (StringUtils.isEmpty(shopId)) {
            if (callback != null) {
                callback.onFailure("缺少店铺ID");
            }
            return;
        }
        openBizPage(activity, new AlibcShopPage(shopId), webView, webViewClient, webChromeClient, callback);
    }

    public void openMyCarts(Activity activity, WebView webView, WebViewClient webViewClient, WebChromeClient webChromeClient, TradeCallback callback) {
        openBizPage(activity, new AlibcMyCartsPage(), webView, webViewClient, webChromeClient, callback);
    }

    private void openBizPage(Activity activity, AlibcBasePage page, WebView webView, WebViewClient webViewClient, WebChromeClient webChromeClient, final TradeCallback callback) {
        // Guards against a null page, though every caller here passes one built with new.
        if (page == null) {
            if (callback != null) {
                callback.onFailure("缺少AlibcBasePage");
            }
            return;
        }
        // Uses the same callback translation as openByUrlWithCallback, with a page object in place
        // of a URL.
        AlibcTrade.openByBizCode(activity, page, webView, webViewClient, webChromeClient,
                "", showParams, null, extraParams, new AlibcTradeCallback() {
                    @Override
                    public void onTradeSuccess(AlibcTradeResult alibcTradeResult) {
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        if (callback != null) {
                            callback.onFailure(msg);
                        }
                    }
                });
    }

    public void destroy() {
        // Shuts the SDK down through its destory method; showParams and extraParams survive, so
        // later opens reuse them.
        AlibcTradeSDK.destory();
    }
}
