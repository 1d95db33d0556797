/*
 * Requests agreement data from the backend through the shared DmsClient singleton. Both calls send
 * the environment parameters built by DmsUrls and pass the caller's callback, which is typed to
 * the parsed model: LoginProtocolInfo or AgreementStatus.
 */
package com.torvalor.module.mine.agreement.api;

import com.torvalor.module.base.net.DmsClient;
import com.torvalor.module.base.net.DmsUrls;
import com.torvalor.module.base.net.ResultCallback;
import com.torvalor.module.mine.agreement.model.AgreementStatus;
import com.torvalor.module.mine.agreement.model.LoginProtocolInfo;

/**
 * 协议相关接口
 */
public class AgreementApi {

    /**
     * 获取登录协议
     */
    public void fetchLoginProtocol(ResultCallback<LoginProtocolInfo> callback) {
        DmsClient.getInstance().request(53, 224, DmsUrls.buildEnvParams(), callback);
    }

    /**
     * 获取协议弹窗状态
     */
    public void fetchAgreementStatus(ResultCallback<AgreementStatus> callback) {
        DmsClient.getInstance().request(53, 221, DmsUrls.buildEnvParams(), callback);
    }

}
