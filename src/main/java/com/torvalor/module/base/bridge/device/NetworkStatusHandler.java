/*
 * Maps the current network type to a three-level status code and replies with it under the key
 * status, with result code 0.
 */
package com.torvalor.module.base.bridge.device;

import android.support.annotation.NonNull;

import com.syvilor.common.util.NetworkUtils;
import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取网络状态
 */

public class NetworkStatusHandler extends WebDispatchHandler {
    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost host, DispatchCallback callback, Object args) {
        NetworkUtils.NetworkType netType = NetworkUtils.getNetworkType(host.getContext());
        // -1 survives only when the network type matches none of the cases below, so a reply of -1
        // means an unlisted type.
        int status = -1;
        // Example: NETWORK_NO gives 0, NETWORK_3G gives 1 and NETWORK_ETHERNET gives 2; all
        // cellular generations are merged into 1 and both wired and wifi into 2.
        switch (netType) {
            case NETWORK_NO:
                status = 0;
                break;

            case NETWORK_2G:
            case NETWORK_3G:
            case NETWORK_4G:
                status = 1;
                break;

            case NETWORK_WIFI:
            case NETWORK_ETHERNET:
                status = 2;
                break;
        }

        Map<String, Object> resultMap = new HashMap<>();
        resultMap.put("status", status);

        return resultWithExtras(callback, 0, resultMap);
    }
}
