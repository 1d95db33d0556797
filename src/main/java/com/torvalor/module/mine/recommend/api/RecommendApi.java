/*
 * Calls the server to read and to set the recommend switch state.
 */
package com.torvalor.module.mine.recommend.api;

import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.HttpRequests;
import com.torvalor.common.base.http.SilentBizCallback;
import com.torvalor.module.base.constant.AppConfig;
import com.torvalor.module.base.util.MapUtil;

public class RecommendApi extends HttpRequests {

    // 获取荐货状态
    public void fetchRecommendState(SilentBizCallback<Integer> callback) {
        get(AppConfig.appBaseUrl + "user/getRecommend.do", callback);
    }

    // 修改荐货状态
    public void updateRecommendState(int status, BizCallback<String> callback) {
        // The status argument is sent as the "status" parameter, and RecommendManager passes 0 for
        // off or 1 for on.
        getWithParams(AppConfig.appBaseUrl + "user/setRecommend.do", new MapUtil()
                .put("status", status), callback);
    }
}
