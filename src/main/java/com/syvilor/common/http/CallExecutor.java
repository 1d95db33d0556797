package com.syvilor.common.http;

/**
 * 响应缓存的存取
 */
public interface CallExecutor {

    boolean putCache(String cacheKey, String cacheValue);

    String getCache(String cacheKey);
}
