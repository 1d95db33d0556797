/*
 * Hosts a web page as a home tab, nested inside a float-view container whose float market views
 * sit above the page. onCreate reads the arguments packed by the static factories. onViewCreated
 * then installs the WebView callback, creates the float manager and applies the current
 * visibility. After that, tab switches, hide changes and resume/pause drive updateLoadState and
 * the onpageshow/onpagehide JS triggers. When needLogin is set, loading waits for a valid session,
 * and a login event retries it while dataRequested is still false.
 */
package com.torvalor.module.home.tab.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.renvonia.common.base.page.TitleBar;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.event.model.MessageEvent;
import com.syvilor.common.util.AppInfoUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.json.JsonUtils;
import com.syvilor.common.web.dispatch.bean.JsCommand;
import com.syvilor.common.web.webcontainer.WebViewCallback;
import com.torvalor.common.base.http.CommonParams;
import com.torvalor.common.base.web.biz.titlebar.TitleBarHelper;
import com.torvalor.common.base.web.biz.titlebar.model.TitleBarStyle;
import com.torvalor.common.base.web.biz.fragment.BizWebViewFragment;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.base.page.BizActivity;
import com.torvalor.module.home.tab.fragment.base.TabStateListener;
import com.torvalor.module.home.tab.toy.FloatMarketManager;
import com.torvalor.module.home.tab.toy.FloatViewLayout;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebTabFragment extends BizWebViewFragment implements TabStateListener {

    private String tabKey;

    /**
     * Built from the full-style, text-colour and show-title arguments; stays null when the
     * fragment has no arguments, and is serialized to JSON for TitleBarHelper in refreshBars.
     */
    private TitleBarStyle barStyle;
    private TitleBarHelper titleBarUpdater;

    private FloatViewLayout floatLayout;
    private FloatMarketManager marketManager;

    /**
     * True between onViewCreated and onDestroyView; updateLoadState does nothing outside that
     * window, so visibility set earlier is applied once onViewCreated calls it.
     */
    private boolean viewCreated = false;
    /**
     * Starts true so the tab counts as hidden until setTabActive(true) or onHiddenChanged(false)
     * says otherwise.
     */
    private boolean hidden = true;

    private String fragmentTitle = "";
    private boolean needLogin = false;

    /**
     * Set once loadPage passes its login check; a later login event only loads the page while this
     * is still false.
     */
    private boolean dataRequested = false;

    /**
     * Defaults: empty title, style 0, black title text and a shown title.
     */
    public static WebTabFragment newInstance(String tabKey, String url, boolean needLogin) {
        return newInstanceWithOptions(
                tabKey,
                url,
                needLogin,
                "",
                0,
                true,
                true);
    }

    public static WebTabFragment newInstanceWithOptions(String tabKey, String url, boolean needLogin, String fragmentTitle, int style, boolean isTextBlack, boolean showTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("parameter_tab_key", tabKey);
        bundle.putString("url", url);
        bundle.putBoolean("parameter_need_login", needLogin);
        bundle.putString("parameter_fragment_title", fragmentTitle);
        bundle.putInt("parameter_full_style", style);
        bundle.putBoolean("parameter_text_black", isTextBlack);
        bundle.putBoolean("parameter_show_title", showTitle);
        // Every instance built through these factories carries showProgress false.
        bundle.putBoolean("showProgress", false);

        WebTabFragment fragment = new WebTabFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabKey = bundle.getString("parameter_tab_key");
            pageUrl = bundle.getString("url");
            needLogin = bundle.getBoolean("parameter_need_login", false);
            // getString has no default here, so the title is null when the key is missing;
            // refreshBars passes it on as is.
            fragmentTitle = bundle.getString("parameter_fragment_title");
            barStyle = new TitleBarStyle(
                    bundle.getInt("parameter_full_style"),
                    bundle.getBoolean("parameter_text_black"),
                    bundle.getBoolean("parameter_show_title")
            );
        }
        // Created even without arguments, so refreshBars can always call it.
        titleBarUpdater = new TitleBarHelper();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The WebView content is nested inside floatLayout (both MATCH_PARENT) so float views
        // draw above the page.
        floatLayout = new FloatViewLayout(getHostContext());
        floatLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        floatLayout.addView(createContentView(inflater, floatLayout, savedInstanceState), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return floatLayout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Set before super.onViewCreated so the callback is already registered during that call.
        bindWebCallbacks();
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;

        marketManager = new FloatMarketManager(getHostContext(), getViewLifecycleOwner(), floatLayout);
        // Applies any visibility stored by setTabActive or onHiddenChanged before the view
        // existed; marketManager must be created first because this call may use it.
        updateLoadState();
    }

    private void bindWebCallbacks() {
        WebTabFragment fragment = this;
        setWebViewCallback(new WebViewCallback() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                fragment.handleUrlLoading(view, url);
                // Returning false leaves the WebView to load the URL itself after handleUrlLoading
                // has seen it.
                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                fragment.handlePageFinished(view, url);
            }

            @Override
            public boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                fragment.handleReceivedError(view, errorCode, description, failingUrl);
                return false;
            }

            @Override
            public boolean onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                fragment.handleReceivedHttpError(view, request, errorResponse);
                return false;
            }

            @Override
            public boolean onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Pages with an invalid certificate are not loaded
                if (sslErrorHandler != null) {
                    sslErrorHandler.cancel();
                }
                return true;
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a real change reruns updateLoadState, but the JS visibility trigger below is sent
        // on every call, using the stored value.
        if (hidden != this.hidden) {
            this.hidden = hidden;
            updateLoadState();
        }
        dispatchPageVisibility(!this.hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden tab sends nothing on resume or pause, so the page only hears about
        // activity-level changes while its tab is visible.
        if (!hidden) {
            dispatchPageVisibility(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!hidden) {
            dispatchPageVisibility(false);
        }
    }

    @Override
    protected boolean shouldDispatchPageEvents() {
        return false;
    }

    private void dispatchPageVisibility(boolean pageIsDisplayed) {
        if (pageIsDisplayed) {
            dispatchJsCommand(JsCommand.create("WinJSBridge.trigger", "onpageshow"));
        } else {
            dispatchJsCommand(JsCommand.create("WinJSBridge.trigger", "onpagehide"));
        }
    }

    @Override
    protected void loadPage() {
        // Example: needLogin true and no valid session, so nothing loads and dataRequested stays
        // false; the next event_login calls this again. With needLogin false the session is never
        // consulted.
        if (!needLogin || ServiceLocator.getService(AccountService.class).hasValidSession()) {
            super.loadPage();
            // Recorded after super.loadPage returns, marking that a load was requested, whatever
            // its outcome.
            dataRequested = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dispatchJsCommand(JsCommand.create("WinJSBridge.trigger", "onunload"));
        // Cleared so updateLoadState stops touching the bars and float views until a new view is
        // created.
        viewCreated = false;
    }

    @Override
    public void setTabActive(boolean active) {
        // hidden equal to active means the state flips: hidden true with active true becomes
        // visible and reruns updateLoadState, while a repeated call with the same value does
        // nothing. Unlike onHiddenChanged, this path sends no JS show/hide trigger.
        if (hidden == active) {
            hidden = !active;
            updateLoadState();
        }
    }

    private void updateLoadState() {
        if (!viewCreated) {
            return;
        }
        if (!hidden) {
            refreshBars();
            if (StringUtils.isNotEmpty(tabKey)) {
                // The tab key is upper-cased before it reaches the float manager, so a key abc is
                // shown as ABC; an empty key shows no float views.
                marketManager.show(tabKey.toUpperCase());
            }
        } else {
            // Hiding always clears the float views, even when tabKey is empty.
            marketManager.setShowing(false);
        }
    }

    @Override
    public void refreshBars() {
        // Only a BizActivity host exposes the title bar; any other host skips both the bar and the
        // style config.
        if (getActivity() == null || !(getActivity() instanceof BizActivity)) {
            return;
        }

        TitleBar titleBar = ((BizActivity) getActivity()).getTitleBar();
        if (titleBar != null) {
            titleBar.setTitle(fragmentTitle);
            // The native title bar and its left view are hidden, though the title text is still
            // set on it; barStyle is then passed as JSON to TitleBarHelper.applyTitleConfig.
            titleBar.hide();
            titleBar.getLeftView().setVisibility(View.GONE);
        }
        titleBarUpdater.applyTitleConfig(this, JsonUtils.toJson(barStyle));
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent data) {
        if (data == null) {
            return;
        }
        // Both login and logout rebuild the user agent string; only login can trigger a deferred
        // first load.
        if (StringUtils.equalsAny(data.name, new String[]{"event_login", "event_logout"})) {
            applyUserAgent();
            if (StringUtils.isEqual(data.name, "event_login") && !dataRequested) {
                loadPage();
            }
        }
    }

    private void applyUserAgent() {
        WebSettings settings = getWebView().getSettings();
        settings.setUserAgent("");
        // Appends the lyWb marker, the app version name and the CommonParams value to the user
        // agent string read back from the settings.
        settings.setUserAgentString(settings.getUserAgentString() + " lyWb;" + AppInfoUtils.getVersionName(getHostContext()) + " " +
                CommonParams.getInstanceWithLoginFlag(false));
    }

}
