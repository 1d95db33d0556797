/*
 * Sends analytics to the Umeng MobclickAgent SDK behind the BuriedBackend interface; each method
 * forwards straight to one or two agent calls and keeps no state of its own. The user id is
 * attached with a profile sign-in and cleared by flush through a sign-off. Page timing works in
 * pairs on the page's buried name and activity: start with resume, and end with pause.
 */
package com.torvalor.module.base.umeng.buried.impl;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;
import com.syvilor.common.util.Logger;
import com.torvalor.module.base.umeng.buried.BuriedBackend;
import com.torvalor.module.base.umeng.buried.BuriedPage;

import java.util.Map;

/**
 * 友盟统计
 */
public class UmengBuriedTracker implements BuriedBackend {

    @Override
    public void setUserId(String userId) {
        MobclickAgent.onProfileSignIn(userId);
    }

    @Override
    public void flush() {
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public void unregisterPage(BuriedPage buriedPage) {
        // Opens page timing by reporting the page start and the activity resume together. This
        // pairs with registerPage, which reports the matching end and pause.
        MobclickAgent.onPageStart(buriedPage.getBuriedName());
        MobclickAgent.onResume(buriedPage.getActivity());
        Logger.debug("onResume buriedName= " + buriedPage.getBuriedName());
    }

    @Override
    public void registerPage(BuriedPage buriedPage) {
        MobclickAgent.onPageEnd(buriedPage.getBuriedName());
        MobclickAgent.onPause(buriedPage.getActivity());
        Logger.debug("onPause buriedName= " + buriedPage.getBuriedName());
    }

    @Override
    public void trackEvent(Context context, String label) {
        MobclickAgent.onEvent(context, label);
    }

    @Override
    public void trackEventWithValue(Context context, String label, String value) {
        MobclickAgent.onEvent(context, label, value);
    }

    @Override
    public void trackEventWithParams(Context context, String label, Map<String, Object> params) {
        MobclickAgent.onEventObject(context, label, params);
    }

    /**
     * Counted as the "Page_PV" event that pages send, with the title as its value.
     */
    @Override
    public void trackPageView(Context context, String title) {
        MobclickAgent.onEvent(context, "Page_PV", title);
    }

    @Override
    public void trackError(Context context, Throwable error) {
        MobclickAgent.reportError(context, error);
    }
}
