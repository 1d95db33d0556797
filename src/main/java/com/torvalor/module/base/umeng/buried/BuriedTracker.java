/*
 * A lazily created singleton that forwards analytics calls to a BuriedBackend, which is always
 * UmengBuriedTracker. trackEvent and trackEventWithParams add common parameters (device ID, masked
 * phone, user ID, login state, channel), built fresh on every call. The other methods pass through
 * unchanged. Account data comes from an AccountService looked up once, in the constructor.
 */
package com.torvalor.module.base.umeng.buried;

import com.syvilor.common.util.DeviceUtils;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.StringUtils;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.base.RebateUtils;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.umeng.buried.impl.UmengBuriedTracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * desc   : 埋点跟踪
 */

public class BuriedTracker {

    /**
     * volatile is required for the double-checked locking, so other threads never see a partly
     * built instance.
     */
    private static volatile BuriedTracker instance;

    public static BuriedTracker getInstance() {
        if (instance == null) {
            synchronized (BuriedTracker.class) {
                if (instance == null) {
                    instance = new BuriedTracker();
                }
            }
        }
        return instance;
    }

    private BuriedBackend backend = new UmengBuriedTracker();
    private AccountService accountService;

    private BuriedTracker() {
        // Looked up once; if the locator returned null, building the common parameters would throw
        // a NullPointerException.
        accountService = ServiceLocator.getService(AccountService.class);
    }

    public void setUserId(String userId) {
        backend.setUserId(userId);
    }

    public void flush() {
        backend.flush();
    }

    public void registerPage(BuriedPage buriedPage) {
        backend.registerPage(buriedPage);
    }

    public void unregisterPage(BuriedPage buriedPage) {
        backend.unregisterPage(buriedPage);
    }

    /**
     * Does not call backend.trackEvent; it sends the event through trackEventWithParams with only
     * the common parameters.
     */
    public void trackEvent(String eventId) {
        backend.trackEventWithParams(AppHolder.getContext(), eventId, buildCommonParams());
    }

    public void trackEventWithValue(String eventId, String value) {
        backend.trackEventWithValue(AppHolder.getContext(), eventId, value);
    }

    public void trackEventWithParams(String eventId, Map<String, Object> params) {
        Map<String, Object> paramMap = buildCommonParams();
        if (params != null && !params.isEmpty()) {
            // Caller parameters go in after the common ones, so a caller key such as "channel"
            // replaces the common value.
            paramMap.putAll(params);
        }
        backend.trackEventWithParams(AppHolder.getContext(), eventId, paramMap);
    }

    public void trackPageView(String pageId) {
        backend.trackPageView(AppHolder.getContext(), pageId);
    }

    public void trackError(Throwable component) {
        backend.trackError(AppHolder.getContext(), component);
    }

    private Map<String, Object> buildCommonParams() {
        Map<String, Object> paramMap = new HashMap<>();
        paramMap.put("deviceToken", DeviceUtils.getDeviceId(AppHolder.getContext()));
        paramMap.put("cell", getMaskedCell());
        paramMap.put("uid", getUid());
        // Stored as the string "true" or "false".
        paramMap.put("login", "" + isLoggedIn());
        paramMap.put("channel", RebateUtils.getChannel());
        return paramMap;
    }

    private boolean isLoggedIn() {
        return accountService.hasValidSession();
    }

    private String getMaskedCell() {
        String phoneNumber = accountService.getPhone();
        if (StringUtils.isEmpty(phoneNumber)) {
            return "";
        }
        // 手机号去掉首位，前后拼接随机数字
        Random rnd = new Random();
        // For phone "13812345678" with draws 527 and 42, the result is "527" + "3812345678" + "42"
        // = "527381234567842"; new random parts are drawn on every call.
        int phonePartOne = rnd.nextInt(900) + 100;
        int phonePartThree = rnd.nextInt(90) + 10;
        return phonePartOne + phoneNumber.substring(1) + phonePartThree;
    }

    private String getUid() {
        String uid = accountService.getUserId();
        // Null or empty IDs become "".
        return StringUtils.isEmpty(uid) ? "" : uid;
    }
}
