/*
 * Static shortcuts for binding and unbinding push aliases. Every method forwards to the
 * PushManager singleton, and the two-argument forms pass a null callback. Calls made before
 * PushManager.initPush are dropped there with only an error log.
 */
package com.torvalor.module.base.umeng.push.alias;

import com.torvalor.module.base.umeng.push.PushManager;
import com.torvalor.module.base.umeng.push.callback.AliasCallback;

/**
 * description: 别名绑定，解绑
 */
public class AliasHelper {

    /**
     * 绑定用户。
     */
    public static void setAlias(String alias, String type) {
        setAliasWithCallback(alias, type, null);
    }

    /**
     * 绑定用户。
     */
    public static void setAliasWithCallback(final String alias, final String type, final AliasCallback callback) {
        PushManager.getInstance().setAliasWithCallback(alias, type, callback);
    }

    /**
     * 删除用户。
     */
    public static void deleteAlias(String alias, String type) {
        deleteAliasWithCallback(alias, type, null);
    }

    /**
     * 删除用户。
     */
    public static void deleteAliasWithCallback(final String alias, final String type, final AliasCallback callback) {
        PushManager.getInstance().deleteAliasWithCallback(alias, type, callback);
    }
}
