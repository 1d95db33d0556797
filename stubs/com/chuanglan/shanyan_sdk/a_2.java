// Stand-in for the one-key login SDK's entry point, under the name the code calls (the SDK is not served): no carrier sign-in service here, so one-key login is unavailable and every call reports that.
package com.chuanglan.shanyan_sdk;

import android.content.Context;

import com.chuanglan.shanyan_sdk.e.d;
import com.chuanglan.shanyan_sdk.e.e;
import com.chuanglan.shanyan_sdk.e.g;
import com.chuanglan.shanyan_sdk.e.h;
import com.chuanglan.shanyan_sdk.f.c;

public class a_2 {
    private static final int UNAVAILABLE = -1;
    private static final String UNAVAILABLE_MSG = "一键登录不可用：本机没有运营商认证服务";
    private static final a_2 INSTANCE = new a_2();

    public static a_2 a() {
        return INSTANCE;
    }

    /**
     * init
     */
    public void a(Context context, String appId, e listener) {
        listener.a(UNAVAILABLE, UNAVAILABLE_MSG);
    }

    /**
     * pre-check of the phone number
     */
    public void a(d listener) {
        listener.a(UNAVAILABLE, UNAVAILABLE_MSG);
    }

    /**
     * auth page look (portrait, landscape)
     */
    public void a(c portrait, c landscape) {
    }

    /**
     * open the auth page: it can't open here, and no result follows
     */
    public void a(boolean finishOnResult, h openListener, g resultListener) {
        openListener.a(UNAVAILABLE, UNAVAILABLE_MSG);
    }

    /**
     * close the auth page: none is open
     */
    public void c() {
    }

    /**
     * the auth page's loading view: none is open
     */
    public void e(boolean visible) {
    }
}
