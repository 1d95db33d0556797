package com.syvilor.common.web.webcontainer;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;

import com.syvilor.common.web.dispatch.bean.JsCommand;
import com.tencent.smtt.sdk.WebView;

/**
 * What a JS handler reaches of the page that called it.
 */
public interface WebContainer {

    FragmentActivity getActivity();

    Context getContext();

    WebView getWebView();

    /**
     * Runs the command in the page; false when there is no page to run it in.
     */
    boolean executeJs(JsCommand command);

    void startActivity(Intent intent);
}
