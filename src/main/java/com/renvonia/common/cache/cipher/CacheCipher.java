package com.renvonia.common.cache.cipher;

/**
 * 缓存内容写入磁盘前加密，读出后解密
 */
public interface CacheCipher {

    byte[] encrypt(byte[] source);

    byte[] decrypt(byte[] target);
}
