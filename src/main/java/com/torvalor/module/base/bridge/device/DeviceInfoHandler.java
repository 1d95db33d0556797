/*
 * Collects a fixed set of device and app facts into one map and replies with result code 0 and the
 * map as extras, without reading the request arguments.
 */
package com.torvalor.module.base.bridge.device;

import android.os.Build;
import android.support.annotation.NonNull;

import com.syvilor.common.util.AppInfoUtils;
import com.syvilor.common.util.DeviceUtils;
import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebCacheManager;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.app.AppHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取设备信息
 */

public class DeviceInfoHandler extends WebDispatchHandler {

    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost host, DispatchCallback callback, Object args) {
        // Every key is put on each call, and HashMap accepts null values, so a utility that
        // returns null still yields the key with a null value.
        Map<String, Object> resultMap = new HashMap<>();
        // 机型
        resultMap.put("model", Build.MODEL);
        // The MAC address is read with the host's context, while the app version and name below
        // use the application context from AppHolder.
        String macAddress = DeviceUtils.getMacAddress(host.getContext());
        // mac 地址
        resultMap.put("macAddress", macAddress);
        // 系统版本
        resultMap.put("sysVersion", DeviceUtils.getOsVersion());
        // app版本号
        resultMap.put("appVersion", AppInfoUtils.getVersionName(AppHolder.getContext()));
        // app名称
        resultMap.put("appName", AppInfoUtils.getAppName(AppHolder.getContext()));
        // 应用市场
        resultMap.put("appChannel", RebateUtils.getChannel());
        // 设备类型
        resultMap.put("device", "ANDROID");
        // 缓存版本
        resultMap.put("cVersion", WebCacheManager.getVersion());

        // The map goes out as extras next to code 0 rather than through replySuccess.
        return resultWithExtras(callback, 0, resultMap);
    }
}
