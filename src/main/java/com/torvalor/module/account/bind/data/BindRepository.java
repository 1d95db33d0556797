package com.torvalor.module.account.bind.data;

import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.HttpRequests;
import com.torvalor.module.account.bind.data.model.BindResult;
import com.torvalor.module.base.constant.AppConfig;

import java.util.Map;

/**
 * Binds a phone number to the signed-in account with the SMS code sent for "PHONE_BIND".
 */
public class BindRepository extends HttpRequests {

    public void bindPhone(String mobile, String smsCode, BizCallback<BindResult> callback) {
        Map<String, Object> params = createParams();
        params.put("phone", mobile);
        params.put("smsCode", smsCode);
        getWithParams(AppConfig.appBaseUrl + "user/bindPhone", params, callback);
    }
}
