/*
 * Sends the global requests used at startup: the APK download to a fixed file name, the clipboard
 * suggestion search, the device report, the app version lookup and the channel upload. Most of
 * them call the inherited getWithParams with a URL under AppConfig.appBaseUrl and parameters built
 * with MapUtil. The version lookup goes through DmsClient, and the download goes straight through
 * HttpManager's client. Results reach callers such as StartupManager only through the callbacks
 * they pass in.
 */
package com.torvalor.module.global.api;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.annotation.Nullable;

import com.syvilor.common.http.callback.AbstractCallback;
import com.syvilor.common.http.request.PutRequest;
import com.syvilor.common.util.AppInfoUtils;
import com.syvilor.common.util.DeviceUtils;
import com.torvalor.common.base.http.CommonParams;
import com.torvalor.common.base.http.HttpManager;
import com.torvalor.common.base.http.HttpRequests;
import com.torvalor.common.base.http.SilentBizCallback;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.constant.AppConfig;
import com.torvalor.module.base.net.DmsClient;
import com.torvalor.module.base.net.DmsUrls;
import com.torvalor.module.base.net.ResultCallback;
import com.torvalor.module.base.util.MapUtil;
import com.torvalor.module.base.view.goods.item.GoodsListItem;
import com.torvalor.module.global.update.model.UpdateInfo;

import java.io.File;

public class GlobalApi extends HttpRequests {

    /**
     * The response is written to "qtt.apk" inside destDir, so every download targets the same
     * path, and the resulting file goes to the callback.
     */
    public void downloadApk(String apkUrl, File destDir, AbstractCallback<File> callback) {
        ((PutRequest) HttpManager.getClient()
                .put(apkUrl)
                .destination(new File(destDir, "qtt.apk").getPath()))
                .execute(callback);
    }

    public void querySupposeSearch(String text, SilentBizCallback<GoodsListItem> callback) {
        String url = AppConfig.appBaseUrl + "supposeSearch";
        // The clipboard text is sent unchanged as searchKey.
        getWithParams(url, new MapUtil().add("searchKey", text), callback);
    }

    /**
     * 上报设备信息到服务端
     */
    @SuppressLint("MissingPermission")
    public void newDefaultRequestBuilder() {
        // Device fields are sent as request params.
        MapUtil params = new MapUtil()
                .add("deviceToken", DeviceUtils.getDeviceId(AppHolder.getContext()))
                .add("carrier", DeviceUtils.getCarrier(AppHolder.getContext()))
                .add("hardware", CommonParams.buildUuid())
                .add("model", DeviceUtils.getModel())
                .add("brand", DeviceUtils.getBrand())
                .add("cpuinfo", Build.BOARD)
                .add("screen", CommonParams.getScreenSize())
                .add("platforms", "Android")
                .add("system", ("Api" + DeviceUtils.getSdkInt() + '-' + DeviceUtils.getOsVersion()))
                .add("isRoot", DeviceUtils.isRooted())
                .add("language", DeviceUtils.getLanguage(AppHolder.getContext()))
                .add("country", DeviceUtils.getCountry(AppHolder.getContext()))
                .add("sbcode", DeviceUtils.getSbCode())
                .add("packageName", "com.zennevo.torvalor")
                .add("version", AppInfoUtils.getVersionName(AppHolder.getContext()))
                .add("bizType", "QTT");


        // The method name suggests a builder, but the method sends the device, OS, locale and app
        // fields collected above right away through getWithParams to this URL.
        String postUrl = AppConfig.appBaseUrl + "device/uploadDevice";

        // The reply is discarded because onDataLoaded is empty, so any error handling is left to
        // SilentBizCallback.
        getWithParams(postUrl, params, new SilentBizCallback() {
            @Override
            protected void onBizData(@Nullable Object data) {
                onDataLoaded((String) data);
            }

            protected void onDataLoaded(@Nullable String data) {

            }
        });
    }

    /**
     * 获取最新的app版本信息
     */
    public void fetchAppVersion(ResultCallback<UpdateInfo> callback) {
        // The two numbers are passed to DmsClient exactly as written, together with environment
        // parameters from DmsUrls. The UpdateInfo result, which may be null, reaches the callback.
        DmsClient
                .getInstance()
                .request(53, 227, DmsUrls.buildEnvParams(), callback);


    }

    public void uploadChannel(String channel, SilentBizCallback<String> callback) {
        String url = AppConfig.appBaseUrl + "device/uploadChannel";

        // The channel is sent as h5Channel. StartupManager stores it under "qdch" once this call's
        // data arrives.
        getWithParams(url, new MapUtil().add("h5Channel", channel), callback);
    }
}
