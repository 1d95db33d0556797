package com.renvonia.common.base.cache;

import com.renvonia.common.cache.cipher.CacheCipher;

/**
 * 一个缓存的名称（即存储目录）与加密方式
 */
public class CacheConfig {

    final String name;
    final CacheCipher cipher;

    public CacheConfig(String name, CacheCipher cipher) {
        this.name = name;
        this.cipher = cipher;
    }
}
