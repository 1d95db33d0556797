/*
 * The shoot method is reached only through the auto-inject hook, not by direct calls. It only
 * starts the preload of the PrivacyPolicyManager singleton and keeps no state of its own.
 */
package com.torvalor.module.mine.agreement.init;

import com.eastwood.common.autoinject.AutoBowArrow;
import com.eastwood.common.autoinject.IAutoBowArrow;
import com.torvalor.module.mine.agreement.PrivacyPolicyManager;

/**
 * 协议模块初始化，让 PrivacyPolicyManager 在隐私协议同意后自动初始化
 */
@AutoBowArrow(target = "after_agree_privacy")
public class AgreementInit implements IAutoBowArrow {

    @Override
    public void shoot() {
        PrivacyPolicyManager.getInstance().preload();
    }
}
