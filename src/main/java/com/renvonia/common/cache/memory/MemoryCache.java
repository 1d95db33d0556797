/*
 * Two-level string cache held in memory with least-recently-used eviction; each entry is stored
 * under the composite key built from key and tag, and every method synchronizes on the instance.
 */
package com.renvonia.common.cache.memory;

import android.support.v4.util.LruCache;

import java.util.Set;

public class MemoryCache implements Cache {

    /**
     * Static, so every MemoryCache shares one LruCache, and each constructor call replaces it for
     * all instances.
     */
    private static LruCache<String, Object> cache;

    public MemoryCache(int maxSize) {
        cache = new LruCache<>(maxSize);
    }

    @Override
    public synchronized <T> T get(String key, String tag) {
        // Composite key joins key and tag with an underscore, e.g. key "user", tag "list" gives
        // "user_list"; a miss returns null.
        Object ret = cache.get(key + "_" + tag);
        if (ret == null) {
            return null;
        }
        return (T) ret;
    }

    @Override
    public synchronized boolean put(String key, String tag, Object what) {
        cache.put(key + "_" + tag, what);
        return true;
    }

    @Override
    public synchronized boolean remove(String key, String tag) {
        cache.remove(key + "_" + tag);
        return true;
    }

    @Override
    public synchronized boolean removeByPrefix(String key) {
        // Iterates a snapshot copy so removals don't disturb the loop; the prefix matches
        // composite keys, so prefix "user" also removes "user2_x".
        Set<String> keys = cache.snapshot().keySet();
        for (String k : keys) {
            if (k.startsWith(key)) {
                cache.remove(k);
            }
        }
        return true;
    }
}
