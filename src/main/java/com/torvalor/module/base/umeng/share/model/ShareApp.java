/*
 * Lists the share target apps, each pairing an Android package name with a display name.
 */
package com.torvalor.module.base.umeng.share.model;

public enum ShareApp {
    wechat("com.tencent.mm", "微信"),
    qq("com.tencent.mobileqq", "QQ"),
    weibo("com.sina.weibo", "新浪微博");
    public String appName;
    public String packageName;

    /**
     * Arguments arrive package first and name second, the reverse of the field order.
     */
    ShareApp(String packageName, String appName) {
        this.appName = appName;
        this.packageName = packageName;
    }
}
