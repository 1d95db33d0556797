package com.torvalor.module.account.merge.data;

import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.HttpRequests;
import com.torvalor.module.base.constant.AppConfig;

import java.util.Map;

/**
 * Moves the phone number that a bind found on another account to the signed-in account; the
 * merge token comes from that bind's BindResult.
 */
public class MergeRepository extends HttpRequests {

    public void mergeAccount(String mergeToken, BizCallback<String> callback) {
        Map<String, Object> params = createParams();
        params.put("mergeToken", mergeToken);
        getWithParams(AppConfig.appBaseUrl + "user/mergeAccount", params, callback);
    }
}
