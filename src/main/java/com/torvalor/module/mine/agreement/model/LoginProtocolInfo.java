/*
 * Carries the login protocol text and a list of AgreementItem entries, which fastjson binds from
 * the loginProtocol and agreements keys.
 */
package com.torvalor.module.mine.agreement.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.torvalor.module.mine.agreement.AgreementItem;

import java.util.List;

/**
 * 登录协议信息
 */
public class LoginProtocolInfo {

    @JSONField(name = "loginProtocol")
    public String loginProtocol;
    @JSONField(name = "agreements")
    public List<AgreementItem> agreements;
}
