/*
 * Adapts CryptoUtils string encryption to the byte-array CacheCipher used by CacheManager's
 * caches. The bytes become a String in the platform default charset, are encrypted or decrypted
 * with the stored key, and are converted back. Any exception yields an empty array instead of
 * propagating.
 */
package com.torvalor.module.base.cache;

import android.support.annotation.NonNull;

import com.renvonia.common.cache.cipher.CacheCipher;
import com.syvilor.common.util.crypto.CryptoUtils;

public class CipherCacheCodec implements CacheCipher {

    private String key;

    public CipherCacheCodec(String key) {
        this.key = key;
    }

    @Override
    public byte[] encrypt(@NonNull byte[] source) {
        try {
            String encrypt = CryptoUtils.encrypt(new String(source), key);
            return encrypt.getBytes();
        } catch (Exception e) {
            return new byte[0];
        }
    }

    @Override
    public byte[] decrypt(@NonNull byte[] target) {
        try {
            String decrypt = CryptoUtils.decrypt(new String(target), key);
            return decrypt.getBytes();
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
