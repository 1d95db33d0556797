/*
 * Shows the user's Taobao shopping cart in a WebView on a home tab, with coupon and savings totals
 * computed from what is in the cart. When the tab becomes visible, or a login or logout event
 * arrives, updateLoginState either shows a login prompt or calls loadWebView. loadWebView builds
 * the WebView and its client on first use and asks TradeManager to open the cart page. After each
 * page finishes, the client runs an injected script and getGoods(), parses the goods list and
 * passes it to the view model's queryRebate, whose LiveData feeds totals, loading state and cart
 * config back here.
 */
package com.torvalor.module.home.tab;

import android.annotation.SuppressLint;
import android.arch.lifecycle.Observer;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.event.model.MessageEvent;
import com.syvilor.common.pullrefresh.PullRefreshLayout;
import com.syvilor.common.pullrefresh.api.RefreshLayout;
import com.syvilor.common.pullrefresh.listener.OnRefreshListener;
import com.syvilor.common.ui.listener.OnSingleClickListener;
import com.syvilor.common.ui.widget.ShapeButton;
import com.syvilor.common.util.DensityUtils;
import com.syvilor.common.util.Logger;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.json.JsonUtils;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.alibaba.auth.TaobaoLoginManager;
import com.torvalor.module.base.alibaba.auth.api.model.TopUserSession;
import com.torvalor.module.base.alibaba.auth.callback.AuthCallback;
import com.torvalor.module.base.alibaba.trade.TradeManager;
import com.torvalor.module.base.pack.model.CartConfig;
import com.torvalor.module.home.R;
import com.torvalor.module.home.tab.base.BaseHomeTabFragment;
import com.torvalor.module.home.tab.data.model.CartRebateResult;
import com.torvalor.module.home.tab.view.ScrollWebView;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShoppingCartFragment extends BaseHomeTabFragment<ShoppingCartViewModel> {

    private PullRefreshLayout pullRefreshLayout;

    private View loginLayout;
    private FrameLayout cartContainer;

    private ScrollWebView webView;

    private ShapeButton loginButton;

    private ImageView loadingView;

    private LinearLayout rebateLayout;
    private View rebateIcon;

    private TextView couponNumText;

    private TextView saveMoneyText;

    /**
     * Latest rebate result from the view model. It is null until one arrives and is reset to null
     * on logout; in that case the rebate page shows its empty state.
     */
    private CartRebateResult rebateResult;


    /**
     * Set in updateStatusBar during afterViewBind, and updateLoginState and the WebView client
     * rely on it being set; onActivityResult checks it for null instead.
     */
    private TaobaoLoginManager alibcAuthHelper;

    /**
     * Created on the first loadWebView call and reused for every later cart load.
     */
    private WebViewClient webViewClient;

    @Override
    protected boolean isStatusBarVisible() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Releases TradeManager before the base class tears the fragment down.
        TradeManager.getInstance().destroy();
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_shopping_cart;
    }

    @Override
    public void bindView(View view) {
        super.bindView(view);
        pullRefreshLayout = (PullRefreshLayout) findViewById(R.id.pull_refresh);
        loginLayout = findViewById(R.id.login_layout);
        cartContainer = (FrameLayout) findViewById(R.id.cart_container);
        loginButton = (ShapeButton) findViewById(R.id.login);
        rebateLayout = (LinearLayout) findViewById(R.id.rl_go_rebate);
        rebateIcon = findViewById(R.id.img_rebate_lq);
        couponNumText = (TextView) findViewById(R.id.tv_coupon_num);
        saveMoneyText = (TextView) findViewById(R.id.tv_save_money);
        loadingView = (ImageView) findViewById(R.id.loading_view);
    }

    @Override
    public void afterViewBind(View view, Bundle savedInstanceState) {
        super.afterViewBind(view, savedInstanceState);
        getTitleBar().hide();
        ImageLoader.load(loadingView, R.drawable.ic_cart_loading);//设置本地图片资源
        // Pads the rebate header by the status bar height and grows it by the same amount, so its
        // 121 dp of content sits below the status bar. For example, a 72 px status bar gives 72 px
        // of top padding and a height of 72 px plus 121 dp. A zero height leaves the layout as
        // inflated.
        int statucBarHeight = getStatusBar().getHeight(getActivity());
        if (statucBarHeight > 0) {
            rebateLayout.setPadding(0, statucBarHeight, 0, 0);
            rebateLayout.getLayoutParams().height = statucBarHeight + DensityUtils.dpToPx(121.0F);
        }
        // Opens the rebate page with the current result, which may be null;
        // ShoppingCartRebateActivity reads it back from the same "cartRebateResult" key and shows
        // its empty view for null.
        rebateIcon.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                Intent intent = new Intent(getActivity(), ShoppingCartRebateActivity.class);
                intent.putExtra("cartRebateResult", rebateResult);
                startActivity(intent);
            }
        });
        updateStatusBar();
    }

    /**
     * Wires pull-to-refresh to reload the cart, and the login button to the Taobao login flow.
     */
    private void updateStatusBar() {
        alibcAuthHelper = TaobaoLoginManager.getInstance();
        pullRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                loadWebView();
            }
        });
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While login is in progress, refreshEnabled stops the visibility observer from
                // calling updateLoginState. Both callbacks re-enable it and then update the UI,
                // whether login succeeded or failed.
                refreshEnabled = false;
                TaobaoLoginManager.getInstance().login(new AuthCallback() {
                    @Override
                    public void onBound(TopUserSession session) {
                        refreshEnabled = true;
                        updateLoginState();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        refreshEnabled = true;
                        updateLoginState();
                    }
                });
            }
        });
    }

    /**
     * Chooses between the cart and the login prompt by login state. When logged out it also zeroes
     * the coupon and savings texts and drops rebateResult, so stale totals are neither shown nor
     * passed on.
     */
    private void updateLoginState() {
        if (alibcAuthHelper.isLoggedIn()) {
            loadWebView();
            pullRefreshLayout.setVisibility(View.VISIBLE);
            loginLayout.setVisibility(View.GONE);
        } else {
            pullRefreshLayout.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);
            couponNumText.setText("0");
            saveMoneyText.setText("0");
            rebateResult = null;
        }
    }

    private void loadWebView() {
        // The WebView is built only once. Later calls (pull-to-refresh, login events, visibility)
        // skip straight to reopening the cart in the existing view, so the loading dialog appears
        // only on the first load.
        if (webView == null) {
            getLoading().show(0, "加载中...");
            cartContainer.removeAllViews();
            webView = new ScrollWebView(getActivity());
            WebSettings webSettings = webView.getSettings();
            // JavaScript must be enabled for the injected script and the getGoods() call made in
            // onPageFinished.
            webSettings.setJavaScriptEnabled(true);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            cartContainer.addView(webView, params);
            // 只有滚动到顶部时才允许下拉刷新
            webView.setOnScrollChangeListener(new ScrollWebView.ScrollStateListener() {
                @Override
                public void onReachBottom(int l, int t, int oldl, int oldt) {
                    pullRefreshLayout.setEnableRefresh(false);
                }

                @Override
                public void onReachTop(int l, int t, int oldl, int oldt) {
                    pullRefreshLayout.setEnableRefresh(true);
                }

                @Override
                public void onScrolling(int l, int t, int oldl, int oldt) {
                    pullRefreshLayout.setEnableRefresh(false);
                }
            });
        }
        if (webViewClient == null) {
            webViewClient = new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Login pages stay in this WebView through the default handling. Every other
                    // URL is handed to TradeManager, and true is returned so the WebView does not
                    // navigate itself.
                    boolean override = true;
                    if (alibcAuthHelper.isLoginUrl(url)) {
                        override = super.shouldOverrideUrlLoading(view, url);
                    } else {//其他链接通过百川打开
                        TradeManager.getInstance().openByUrl(getActivity(), url, null, null, null);
                    }
                    return override;
                }

                // Both overloads go through loadLocalScript: the URL-string one serves older
                // platform versions and the WebResourceRequest one serves newer ones.
                @Override
                @Nullable
                public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                    return loadLocalScript(url);
                }

                @SuppressLint({"NewApi"})
                @Override
                @Nullable
                public WebResourceResponse shouldInterceptRequest(WebView view,
                                                                  WebResourceRequest request) {
                    return loadLocalScript(request.getUrl().toString());
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    // Ends both the first-load dialog and any pull-to-refresh in progress.
                    getLoading().dismiss();
                    if (pullRefreshLayout != null) {
                        pullRefreshLayout.finishRefresh();
                    }
                    // evaluateJavascript exists only from KitKat, so on older devices no goods are
                    // read and the totals stay as they were.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        // Runs the script read from the config's inject file before calling
                        // getGoods(). jsScript stays null until cartConfigLiveData has delivered a
                        // config.
                        view.evaluateJavascript(jsScript, null);
                        view.evaluateJavascript("getGoods()", new ValueCallback() {
                            @Override
                            public void onReceiveValue(Object value) {
                                handleResult((String) value);
                            }

                            public void handleResult(String value) {
                                Logger.info("ShoppingCartFragment 传递过来的值是： " + RebateUtils.unescapeUnicode(value));
                                // evaluateJavascript hands back its result as JSON, so a string
                                // arrives quoted and escaped. The steps below unescape unicode
                                // sequences, strip every backslash and trim the quote character
                                // before normalising and parsing; for example "[{\"id\":1}]"
                                // becomes [{"id":1}].
                                String goodsInfoJson = RebateUtils.unescapeUnicode(value);
                                if (StringUtils.isNotEmpty(goodsInfoJson)) {
                                    goodsInfoJson = goodsInfoJson.replace("\\", "");
                                    goodsInfoJson = RebateUtils.trimChar(goodsInfoJson, '"');
                                    goodsInfoJson = JsonUtils.normalize(goodsInfoJson);

                                    List<Object> goodList = JsonUtils.parse(goodsInfoJson,
                                            new TypeReference<List<Object>>() {
                                            }.getType());
                                    // Only a non-empty list triggers a rebate query; an empty cart
                                    // leaves the previous totals on screen.
                                    if (goodList != null && !goodList.isEmpty()) {
                                        ((ShoppingCartViewModel) getViewModel())
                                                .queryRebate(goodList);
                                    }
                                }
                            }
                        });
                    }
                }
            };
        }
        TradeManager.getInstance().openMyCarts(getActivity(), webView, webViewClient, null, null);
    }

    /**
     * Replaces the body of any request whose URL contains both the config's host and path
     * fragments with a local script file. Returning null lets the WebView load the request
     * normally, which happens before the config arrives, for other URLs, and when the intercept
     * file is missing.
     */
    private WebResourceResponse loadLocalScript(String url) {
        Logger.debug("taobao %s", url);
        if (cartConfig != null &&
                url.contains(cartConfig.matchHost) && url.contains(cartConfig.matchPath)) {
            try {
                // The stream is not closed here; the WebView reads the response body from it.
                FileInputStream inputStream = new FileInputStream(cartConfig.getInterceptFile());
                WebResourceResponse response =
                        new WebResourceResponse("application/x-javascript", "utf-8", inputStream);
                return response;
            } catch (FileNotFoundException e) {
                return null;
            }
        }
        return null;
    }

    @Override
    public void onViewModelObserver() {
        ((ShoppingCartViewModel) getViewModel()).rebateLiveData.observe(this, new Observer<CartRebateResult>() {
            @Override
            public void onChanged(@Nullable CartRebateResult result) {
                // Null values are ignored, so the last totals stay on screen.
                if (result != null) {
                    rebateResult = result;
                    couponNumText.setText(rebateResult.couponNum);
                    saveMoneyText.setText(rebateResult.saveMoney);
                }
            }
        });
        ((ShoppingCartViewModel) getViewModel()).userVisible.observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean visible) {
                // Reloads only when the tab is visible, the refresh cache reports stale data and
                // no login is in progress. The view model stamps that cache whenever a rebate
                // result arrives.
                if (visible != null && visible && ((ShoppingCartViewModel) getViewModel()).refreshCache.needRefresh() &&
                        refreshEnabled) {
                    updateLoginState();
                }
                setVisibleState(false);
            }
        });
        ((ShoppingCartViewModel) getViewModel()).showLoading.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object o) {
                // The loading image follows the rebate query: it is shown when the query starts
                // and hidden when it finishes, whatever the outcome.
                loadingView.setVisibility(View.VISIBLE);
            }
        });
        ((ShoppingCartViewModel) getViewModel()).hideLoading.observe(this, new Observer<Object>() {
            @Override
            public void onChanged(@Nullable Object o) {
                loadingView.setVisibility(View.GONE);
            }
        });
        ((ShoppingCartViewModel) getViewModel()).cartConfigLiveData.observe(this, new Observer<CartConfig>() {
            @Override
            public void onChanged(@Nullable CartConfig cartConfig) {
                // Keeps the config for request interception and reads its inject file now, so the
                // script is ready for the next finished page.
                if (cartConfig != null) {
                    ShoppingCartFragment.this.cartConfig = cartConfig;
                    jsScript = ((ShoppingCartViewModel) getViewModel()).readFile(cartConfig.getInjectFile());
                }
            }
        });
    }

    private String jsScript;

    private CartConfig cartConfig;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards activity results to the Taobao login manager so the login flow can complete;
        // before updateStatusBar has run there is no manager to forward to.
        if (alibcAuthHelper != null) {
            alibcAuthHelper.onActivityResult(getActivity(), requestCode, resultCode, data);
        }
    }

    /**
     * False from pressing the login button until a login callback fires; read by the userVisible
     * observer.
     */
    private boolean refreshEnabled = true;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAlibcAuthEvent(MessageEvent event) {
        if (event.action.equals("login") || event.action.equals("logout")) {
            updateLoginState();
        }
    }

    @Override
    public String getTabName() {
        return "cart";
    }
}
