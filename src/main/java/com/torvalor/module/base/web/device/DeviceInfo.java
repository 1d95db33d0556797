/*
 * Gathers device, app, account and network details into one MapUtil and returns it as the extras
 * of the result. Most values come from the syvilor utility classes, using the application context
 * from AppHolder. The token comes from the AccountService found through ServiceLocator. Two
 * private helpers turn the network type into a number and the display size into a width*height
 * string.
 */
package com.torvalor.module.base.web.device;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.DisplayMetrics;

import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.AppInfoUtils;
import com.syvilor.common.util.DeviceUtils;
import com.torvalor.module.base.util.MapUtil;
import com.syvilor.common.util.NetworkUtils;
import com.syvilor.common.util.ScreenUtils;
import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.app.AppHolder;

public class DeviceInfo extends WebDispatchHandler {
    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost layoutHost, DispatchCallback dispatchResult, Object o) {
        // The map is built in one chained call, so every value is read fresh on each request.
        // "device" and "appName" are fixed strings. "resolution" comes from the raw display
        // metrics, while "screenWidth" and "screenHeight" come from ScreenUtils.
        MapUtil params = new MapUtil().add("device", "android").add("osVersion", DeviceUtils.getOsVersion()).add("deviceName", DeviceUtils.getDeviceName())
                .add("token", ServiceLocator.get(AccountService.class).getToken()).add("appVersion", AppInfoUtils.getVersionName(AppHolder.getContext())).add("appSourceId", RebateUtils.getChannel()).add("mobileType", DeviceUtils.getModel()).add("appName", "MEILI").add("resolution", resolution(AppHolder.getContext())).add("screenHeight", ScreenUtils.getScreenHeight(AppHolder.getContext())).add("screenWidth", ScreenUtils.getScreenWidth(AppHolder.getContext())).add("carrierOperator", DeviceUtils.getCarrier(AppHolder.getContext())).add("networkStatus", getNetworkStatus());
        return resultWithExtras(dispatchResult, params);
    }

    /**
     * 1 for mobile data, 2 for wifi or ethernet, 0 for no network, -1 otherwise.
     */
    private static int getNetworkStatus() {
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType(AppHolder.getContext());
        // Mobile types map to 1, wired or Wi-Fi to 2 and no network to 0, e.g. NETWORK_4G gives 1.
        // Any enum value not listed falls out of the switch and returns -1.
        switch (networkType) {
            case NETWORK_2G:
            case NETWORK_3G:
            case NETWORK_4G:
                return 1;
            case NETWORK_ETHERNET:
            case NETWORK_WIFI:
                return 2;
            case NETWORK_NO:
                return 0;
        }
        return -1;
    }

    private String resolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width comes first, so a display of 1080 by 1920 pixels gives "1080*1920".
        StringBuilder builder = new StringBuilder();
        builder.append(metrics.widthPixels);
        builder.append("*");
        builder.append(metrics.heightPixels);
        return builder.toString();
    }
}
