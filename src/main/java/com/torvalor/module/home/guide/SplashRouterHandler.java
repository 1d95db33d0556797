/*
 * Decides on each route call whether to show the splash, and keeps the cached splash info and file
 * up to date. applyRouter reads the info cached under KEY_SAVE_GUIDE_INFO. If a non-empty file for
 * it exists in the splash directory, it preloads the file and opens SplashEventsActivity;
 * otherwise it only requests fresh info. requestSplash stores the response under the same key and
 * downloads the resource into a file named by the URL's MD5 plus its extension, which getCacheFile
 * rebuilds for lookup.
 */
package com.torvalor.module.home.guide;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.renvonia.common.base.image.ImageLoader;
import com.syvilor.common.util.Logger;
import com.renvonia.common.router.IRouterHandler;
import com.renvonia.common.router.OnRouterResult;
import com.renvonia.common.router.RouterInfo;
import com.syvilor.common.http.Response;
import com.syvilor.common.http.request.Request;
import com.syvilor.common.util.FileUtils;
import com.syvilor.common.util.ScreenUtils;
import com.syvilor.common.util.StringUtils;
import com.syvilor.common.util.crypto.Md5Utils;
import com.torvalor.common.base.http.FileCallback;
import com.torvalor.common.base.http.SilentBizCallback;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.router.Navigator;
import com.torvalor.module.home.guide.api.SplashApi;
import com.torvalor.module.home.guide.api.model.SplashInfo;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class SplashRouterHandler implements IRouterHandler {

    private SplashInfo info;

    /**
     * Null when there is no device info store; then nothing is downloaded and route calls only
     * request info.
     */
    static File splashDir = CacheManager.getDeviceInfoStore() != null ? CacheManager.getDeviceInfoStore().getDirectory("splash") : null;

    private SplashApi api = new SplashApi();

    @Override
    public void applyRouter(Context context, RouterInfo routerInfo, OnRouterResult callback) {
        info = CacheManager.defaultCache.get("KEY_SAVE_GUIDE_INFO", SplashInfo.class);
        if (splashDir == null || info == null || !StringUtils.isNotEmpty(info.resourceUrl)) {
            //请求闪屏信息
            requestSplash(context);
        } else {
            File file = getCacheFile(info.resourceUrl);
            if (file != null && file.exists() && file.length() > 0) {
                ImageLoader.preload(file); // 把闪屏图缓存起来
                Navigator.navigate(context, SplashEventsActivity.class);
            } else {
                //请求闪屏信息
                requestSplash(context);
            }
        }

        // Success is reported whether or not the splash opened, so the caller continues either
        // way.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    void requestSplash(Context context) {
        api.fetchSplash(pickImageType(context), new SilentBizCallback<SplashInfo>() {
            @Override
            protected void onBizData(@Nullable SplashInfo splashInfo) {
                // A null response is stored too, which clears the splash for the next launch.
                CacheManager.defaultCache.put("KEY_SAVE_GUIDE_INFO", splashInfo);
                if (splashInfo == null) {
                    return;
                }
                downloadImage(splashInfo.resourceUrl);
            }
        });
    }

    private String pickImageType(Context context) {
        int width = ScreenUtils.getScreenWidth(context);
        int height = ScreenUtils.getScreenHeight(context);
        // Height-to-width ratio picks the asset: 2340x1080 gives 2.17 and image3, 1920x1080 gives
        // 1.78 and image2, 1280x960 gives 1.33 and image1.
        float screenRatio = height * 1.0f / width;
        String imageType = "";
        if (screenRatio > 2f) {
            imageType = "image3";
        } else if (screenRatio >= 1.5) {
            imageType = "image2";
        } else {
            imageType = "image1";
        }
        return imageType;
    }

    @Nullable
    static File getCacheFile(String url) {
        try {
            return new File(splashDir, buildFileName(url));
        } catch (MalformedURLException e) {
            Logger.logError("splash resource url error", e);
        }
        return null;
    }

    private static String buildFileName(String url) throws MalformedURLException {
        URL fileUrl = new URL(url);
        // The MD5 of the whole URL gives each URL its own name, and the extension lets the
        // activity tell video from image. getPath drops any query, so "/a.mp4?x=1" still yields
        // the path's extension.
        return Md5Utils.md5(url) + "." + FileUtils.getExtension(fileUrl.getPath());
    }


    private void downloadImage(final String url) {
        if (splashDir == null) {
            return;
        }
        try {
            String fileName = buildFileName(url);
            File file = new File(splashDir, fileName);
            // An existing non-empty file is reused, so each URL is downloaded only once.
            if (file.exists() && file.length() > 0) {
                Logger.debug("闪屏页图片已存在");
                return;
            }

            // Writes to the same path that getCacheFile resolves later.
            api.putFileToPath(url, null, null, file.getPath(), new FileCallback() {
                @Override
                public void onCacheSuccess(@NonNull Request request, @NonNull Response<File> response) {
                    super.onCacheSuccess(request, response);
                    if (response.body != null) {
                        Logger.debug("闪屏页图片下载完成- %s", response.body.getAbsoluteFile());
                    }
                }
            });
        } catch (MalformedURLException e) {
            // 地址无效时不下载
        }
    }
}
