/*
 * Backs the HTTP client's cache with CacheManager.httpCache, storing each value as a String under
 * the key the client supplies; getCache may return null when nothing is stored.
 */
package com.torvalor.common.base.http;

import android.support.annotation.Nullable;

import com.syvilor.common.http.CallExecutor;
import com.torvalor.module.base.cache.CacheManager;

/**
 * Cache String
 */
public class HttpCacheStore implements CallExecutor {


    @Override
    public boolean putCache(String cacheKey, String cacheValue) {
        return CacheManager.httpCache.put(cacheKey, cacheValue);
    }

    @Nullable
    @Override
    public String getCache(String cacheKey) {
        return CacheManager.httpCache.get(cacheKey, String.class);
    }
}
