/*
 * Builds the login module's HTTP calls on top of HttpRequests, each joining a path to
 * AppConfig.appBaseUrl and passing the reply to a BizCallback. SMS login and quick-token login
 * both go to the same "login" path and differ only in their parameters, while "sendSms" asks for a
 * code for a phone number and an SMS type. The two SMS calls start from the map returned by
 * createParams, whereas quick-token login builds its own MapUtil.
 */
package com.torvalor.module.mine.login.api;

import com.torvalor.module.base.util.MapUtil;
import com.torvalor.common.base.http.BizCallback;
import com.torvalor.common.base.http.HttpRequests;
import com.torvalor.module.account.UserInfo;
import com.torvalor.module.base.constant.AppConfig;
import com.torvalor.module.mine.login.OneKeyLoginManager;

import java.util.Map;

public class LoginApi extends HttpRequests {

    /**
     * 使用短信验证码登录
     */
    public void loginWithSms(String phone, String smsCode, BizCallback<UserInfo> callback) {
        String url = AppConfig.appBaseUrl + "login";
        //参数
        Map<String, Object> params = createParams();
        params.put("phone", phone); //手机号
        params.put("smsCode", smsCode); //短信校验码
        // Unlike the other two calls, this one goes through getWithParamsAndType with an extra
        // type argument of 2, and its callback receives a UserInfo.
        getWithParamsAndType(url, params, callback, 2);
    }

    /**
     * 获取短信验证码
     */
    public void sendSmsCode(String smsType, String phone, BizCallback<Object> callback) {
        String url = AppConfig.appBaseUrl + "sendSms";
        //参数
        Map<String, Object> params = createParams();
        params.put("phone", phone); //手机号
        params.put("smsType", smsType);
        getWithParams(url, params, callback);
    }

    /**
     * 使用一键登录登录
     */
    public void loginWithQuickToken(String quickToken, BizCallback<UserInfo> callback) {
        // Same path as SMS login, and only the parameters differ: appId from OneKeyLoginManager's
        // app key plus the quick token, sent in a fresh MapUtil instead of the createParams base
        // map.
        String url = AppConfig.appBaseUrl + "login";
        //参数
        MapUtil params = new MapUtil()
                .add("appId", OneKeyLoginManager.getInstance().getAppKey()) //appKey
                .add("quickToken", quickToken); //token
        getWithParams(url, params, callback);
    }
}
