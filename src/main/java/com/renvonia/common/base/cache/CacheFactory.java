package com.renvonia.common.base.cache;

import android.content.Context;

import com.renvonia.common.cache.Cache;

import java.io.File;

/**
 * Makes the app's caches under the files directory, one directory per config name. The default
 * cache has no config and is not encrypted. Cache size and clearing cover what the user may clear:
 * the http, update-clear and generic caches and the generic store.
 */
public class CacheFactory {

    private final Cache defaultCache;
    private final Cache genericCache;
    private final Cache deviceCache;
    private final Cache httpCache;
    private final Cache updateClearCache;
    private final KeyValueStore deviceInfoStore;
    private final KeyValueStore genericStore;

    public CacheFactory(Context context, Config config) {
        File root = context.getFilesDir();
        defaultCache = new Cache(new File(root, "storage_default"), null);
        genericCache = create(root, config.getGenericConfig());
        deviceCache = create(root, config.getDeviceInfoConfig());
        httpCache = create(root, config.getHttpCacheConfig());
        updateClearCache = create(root, config.getUpdateClearConfig());
        deviceInfoStore = new KeyValueStore(new File(root, config.getDeviceInfoConfig().name + "_files"));
        genericStore = new KeyValueStore(new File(root, config.getGenericConfig().name + "_files"));
    }

    private static Cache create(File root, CacheConfig config) {
        return new Cache(new File(root, config.name), config.cipher);
    }

    public Cache getDefaultCache() {
        return defaultCache;
    }

    public Cache getGenericCache() {
        return genericCache;
    }

    public Cache getDeviceCache() {
        return deviceCache;
    }

    public Cache getHttpCache() {
        return httpCache;
    }

    public Cache getUpdateClearCache() {
        return updateClearCache;
    }

    public KeyValueStore getDeviceInfoStore() {
        return deviceInfoStore;
    }

    public KeyValueStore getGenericStore() {
        return genericStore;
    }

    public long getCacheSize() {
        return httpCache.size() + updateClearCache.size() + genericCache.size() + genericStore.size();
    }

    public void clearCache() {
        httpCache.clear();
        updateClearCache.clear();
        genericStore.clearMemory();
        genericStore.clearDisk();
    }

    public interface Config {

        boolean isDebug();

        CacheConfig getDeviceInfoConfig();

        CacheConfig getGenericConfig();

        CacheConfig getUpdateClearConfig();

        CacheConfig getHttpCacheConfig();
    }
}
