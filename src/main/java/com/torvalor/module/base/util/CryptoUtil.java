/*
 * Wraps CipherUtils encryption and decryption with a fixed key and salt, turning any exception
 * into a caller-supplied fallback.
 */
package com.torvalor.module.base.util;

import com.syvilor.common.util.crypto.CipherUtils;

/**
 * @Description: 加解密
 */
public class CryptoUtil {
    private static String secretKey = "YOUR_SECRET_KEY";
    private static final String salt = "YOUR_SALT";

    /**
     * 加密，失败时返回 defaultValue
     */
    public static String encrypt(String content, String defaultValue) {
        // Any Exception the cipher throws yields defaultValue, so passing null as the fallback
        // lets a caller tell failure apart from a real result.
        try {
            return CipherUtils.encrypt(secretKey, salt, content);
        }catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * 解密，失败时返回 defaultValue
     */
    public static String decrypt(String content, String defaultValue) {
        try {
            return CipherUtils.decrypt(secretKey, salt, content);
        }catch (Exception e) {
            return defaultValue;
        }
    }
}
