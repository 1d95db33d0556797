package com.renvonia.common.cache.memory;

/**
 * 内存缓存，条目由 key 与 tag 共同确定
 */
public interface Cache {

    <T> T get(String key, String tag);

    boolean put(String key, String tag, Object what);

    boolean remove(String key, String tag);

    boolean removeByPrefix(String key);
}
