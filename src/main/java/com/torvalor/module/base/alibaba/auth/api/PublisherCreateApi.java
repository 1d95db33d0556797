/*
 * Sends an authorization code to the backend's publisher/create endpoint under
 * AppConfig.appBaseUrl as the topAuthCode parameter, using the inherited getWithParams. The parsed
 * BindRelationData or an error goes to the caller's callback.
 */
package com.torvalor.module.base.alibaba.auth.api;

import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.HttpRequests;
import com.torvalor.module.base.alibaba.auth.api.model.BindRelationData;
import com.torvalor.module.base.constant.AppConfig;
import com.torvalor.module.base.util.MapUtil;

/**
 * 创建渠道信息
 */

public class PublisherCreateApi extends HttpRequests {

    public void createPublisher(String code, BizCallback<BindRelationData> callback) {
        getWithParams(AppConfig.appBaseUrl + "publisher/create", new MapUtil().put("topAuthCode", code), callback);
    }
}
