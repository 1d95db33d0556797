/*
 * Serves the openurl route. It takes the url entry from the route's bundle, URL-decodes it once,
 * and starts OpenAliPageActivity in URL mode with the result. When the value is missing or empty,
 * it shows a toast instead.
 */
package com.torvalor.module.base.alibaba.router;

import android.content.Context;
import android.os.Bundle;

import com.renvonia.common.router.IRouterHandler;
import com.renvonia.common.router.OnRouterResult;
import com.renvonia.common.router.RouterInfo;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.base.alibaba.trade.OpenAliPageActivity;
import com.torvalor.module.base.page.toast.ToastUtils;
import com.torvalor.module.base.router.Navigator;

import java.net.URLDecoder;

public class OpenUrlRouteHandler implements IRouterHandler {

    @Override
    public void applyRouter(Context context, RouterInfo info, OnRouterResult onRouterResult) {
        Bundle bundle = info.getBundle();
        // A route with no bundle is dropped silently, unlike a missing url, which gets a toast.
        if (bundle == null) {
            return;
        }
        String url = bundle.getString("url");
        // Decoding turns escapes such as %2F back into / and + into a space; a null value skips
        // decoding and falls to the toast branch.
        if (url != null) {
            url = URLDecoder.decode(url);
        }
        if (StringUtils.isNotEmpty(url)) {
            Navigator.startIntent(context, OpenAliPageActivity.getOpenUrlIntent(context, url));
        } else {
            ToastUtils.showToast("目标参数异常，请稍后再试！");
        }
    }
}
