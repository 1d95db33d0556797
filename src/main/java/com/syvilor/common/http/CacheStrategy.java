package com.syvilor.common.http;

/**
 * 缓存策略，未设置时只请求网络
 */
public enum CacheStrategy {
    /**
     * 先回调缓存数据，再请求网络
     */
    CACHE_AND_NETWORK
}
