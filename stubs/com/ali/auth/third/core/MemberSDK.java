// Stand-in for ali auth's MemberSDK (the Taobao sign-in SDK is not served): it has no services on this device.
package com.ali.auth.third.core;

public class MemberSDK {
    public static <T> T getService(Class<T> type) {
        return null;
    }
}
