/*
 * Fetches splash info from the base URL's splash endpoint, sends the image type chosen from the
 * screen ratio as the imageType parameter, and passes the result to the callback.
 */
package com.torvalor.module.home.guide.api;

import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.HttpRequests;
import com.torvalor.module.base.constant.AppConfig;
import com.torvalor.module.home.guide.api.model.SplashInfo;

import java.util.Map;

public class SplashApi extends HttpRequests {

    /**
     * 获取闪屏信息
     * @param imageType 图片类型
     */
    public void fetchSplash(String imageType, BizCallback<SplashInfo> callback) {
        String url = AppConfig.appBaseUrl + "splash";
        Map<String, Object> params = createParams();
        params.put("imageType", imageType);
        getWithParamsAndType(url, params, callback, 1);
    }
}
