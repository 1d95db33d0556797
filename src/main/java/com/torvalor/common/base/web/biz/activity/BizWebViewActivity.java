/*
 * Default concrete web activity. It adds launch-intent builders and forwards activity results to
 * the fragment. It also takes part in back navigation: a history URL is skipped when its query has
 * __LY_NOBACK=true or when it is exactly equal to a URL in noBackUrls. The activity's own start
 * url is added to that list on the first URL override.
 */
package com.torvalor.common.base.web.biz.activity;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.tencent.smtt.sdk.WebView;
import com.syvilor.common.util.StringUtils;
import com.torvalor.common.base.web.biz.viewmodel.WebViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Default web page. Back navigation skips URLs whose query has __LY_NOBACK=true and URLs recorded
 * in noBackUrls.
 */
public class BizWebViewActivity extends BaseWebViewActivity<WebViewModel> {

    /**
     * Filled only by shouldOverrideUrlLoading and matched by exact string equality in isNoBackUrl.
     */
    private final List<String> noBackUrls = new ArrayList<>();


    public static Intent getIntent(Context context, String url) {
        Intent intent = new Intent(context, BizWebViewActivity.class);
        intent.putExtra("url", url);
        return intent;

    }

    public static Intent getIntent(Context context, String url, boolean showProgress) {
        Intent intent = new Intent(context, BizWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showProgress", showProgress);
        return intent;

    }

    public static Intent getIntent(Context context, String url, String title) {
        Intent intent = new Intent(context, BizWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        return intent;
    }

    /**
     * The folder and start-page extras are not read by the base readArguments, which reads only
     * url, pageJs, title, showProgress and extra.
     */
    public static Intent getIntent(Context context, String url, String folder, String start) {
        Intent intent = new Intent(context, BizWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("webFolder", folder);
        intent.putExtra("webStartPage", start);
        return intent;
    }

    public static Intent getIntent(Context context, String url, String title, String folder, String start) {
        Intent intent = new Intent(context, BizWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("webFolder", folder);
        intent.putExtra("webStartPage", start);
        return intent;
    }

    @Override
    public String getId() {
        // The id is the launch url from the intent, not the current page.
        return getIntent().getStringExtra("url");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webFragment != null) {
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected boolean isNoBackUrl(String url) {
        if (StringUtils.isNotEmpty(url)) {
            HashMap<String, String> params = parseQuery(url);
            // Example: "p.html?x=1&__LY_NOBACK=true" parses to {x=1, __LY_NOBACK=true}, so it is
            // skipped. "p.html?__LY_NOBACK=true#top" gives the value "true#top", which
            // parseBoolean reads as false.
            return (Boolean.parseBoolean(params.get("__LY_NOBACK"))
                    || noBackUrls.contains(url));
        }
        return super.isNoBackUrl(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, final String loadUrl) {
        // Adds the activity's start url, not loadUrl. Once the page navigates, history [start, B]
        // counts only B, so back from B finishes the activity.
        if (!noBackUrls.contains(this.url)) {
            noBackUrls.add(this.url);
        }
        return super.shouldOverrideUrlLoading(view, loadUrl);
    }

    /**
     * Only the text between the first and second '?' is parsed. Pairs split on '&' and '=' with no
     * URL decoding, a missing value becomes "", and in "a=b=c" the value kept is "b".
     */
    private HashMap<String, String> parseQuery(String url) {
        String[] qs = url.split("\\?");
        HashMap<String, String> params = new LinkedHashMap<>();
        if (qs.length >= 2) {
            String[] ps = qs[1].split("&");
            for (String p : ps) {
                String[] kvs = p.split("=");
                if (kvs.length >= 1) {
                    params.put(kvs[0], kvs.length >= 2 ? kvs[1] : "");
                }
            }
        }

        return params;
    }
}
