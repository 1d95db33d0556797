/*
 * Implements AgreementService by passing each call to the PrivacyPolicyManager singleton. The
 * title and list come from its cached policy. check starts its consent flow with the given
 * activity and callback, and isFinished reports its flag.
 */
package com.torvalor.module.mine.agreement;

import android.support.v4.app.FragmentActivity;

import java.util.List;

/**
 * 用户协议服务实现
 */

public class AgreementServiceImpl implements AgreementService {

    @Override
    public String getTitle() {
        return PrivacyPolicyManager.getInstance().getTitle();
    }

    @Override
    public List<AgreementItem> getAgreements() {
        return PrivacyPolicyManager.getInstance().getAgreements();
    }

    @Override
    public void check(FragmentActivity activity, AgreementCallback callback) {
        PrivacyPolicyManager.getInstance().start(activity, callback);
    }

    @Override
    public boolean isFinished() {
        return PrivacyPolicyManager.getInstance().isFinished();
    }
}
