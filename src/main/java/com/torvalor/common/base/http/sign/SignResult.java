/*
 * Carries the outputs of one signing pass: the encrypted list of signed keys, the MD5 signature
 * and the timestamp, plus a nonce and device ID that are filled only for anonymous callers. Each
 * setter returns the same object, so fields can be chained after create.
 */
package com.torvalor.common.base.http.sign;

/**
 * <p/>
 * 签名结果
 */
public class SignResult {
    /**
     * Left null when the caller has a user ID, because only the anonymous path sets it.
     */
    private String deviceId;
    private String nonce;// 随机字符串
    private String encryptedKey;//加密后的参数Key
    private String signature;//签名
    private long timestamp;//请求时间

    public static SignResult create() {
        return new SignResult();
    }

    public String getDeviceId() {
        return deviceId;
    }

    public SignResult setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public String getNonce() {
        return nonce;
    }

    public SignResult setNonce(String nonce) {
        this.nonce = nonce;
        return this;
    }

    public String getEncryptedKey() {
        return encryptedKey;
    }

    public SignResult setEncryptedKey(String encryptedKey) {
        this.encryptedKey = encryptedKey;
        return this;
    }

    public String getSignature() {
        return signature;
    }

    public SignResult setSignature(String signature) {
        this.signature = signature;
        return this;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public SignResult setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }
}
