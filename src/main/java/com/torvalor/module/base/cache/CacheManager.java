/*
 * Central entry for the app's encrypted caches. init builds a CacheFactory whose four named
 * configs share one CipherCacheCodec keyed by AppSecurity.getCacheKey, then copies five caches and
 * two key-value stores into static fields. Every other method reads those fields, so init must run
 * first, and only the two store getters tolerate a missing factory. Size and clear requests run as
 * AsyncTasks and report through ProgressCallback once done.
 */
package com.torvalor.module.base.cache;

import android.content.Context;
import android.os.AsyncTask;

import com.renvonia.common.base.cache.CacheConfig;
import com.renvonia.common.base.cache.CacheFactory;
import com.renvonia.common.base.cache.KeyValueStore;
import com.renvonia.common.base.image.ImageLoader;
import com.renvonia.common.cache.Cache;
import com.renvonia.common.cache.cipher.CacheCipher;
import com.renvonia.common.mis.ServiceLocator;
import com.syvilor.common.util.thread.ThreadUtils;
import com.torvalor.common.base.web.WebCacheManager;
import com.torvalor.module.account.AccountService;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.security.AppSecurity;

public class CacheManager {

    /**
     * Assigned only in init and null until then, so clearHttpCache, clearAll and clearEverything
     * need init to have run.
     */
    public static Cache defaultCache;
    public static Cache genericCache;
    public static Cache deviceCache;
    public static Cache httpCache;
    public static Cache updateClearCache;

    /**
     * The factory is created in init; the lazy store getters and both AsyncTasks read it.
     */
    private static CacheFactory cacheManagerHolder;
    private static KeyValueStore deviceInfoStore;
    private static KeyValueStore genericStore;

    public static void init(final Context context) {
        // The key comes from AppHolder.getContext rather than the passed context, so
        // AppHolder.application must already be set.
        final CacheCipher codec = new CipherCacheCodec(AppSecurity.getCacheKey(AppHolder.getContext()));
        cacheManagerHolder = new CacheFactory(context, new CacheFactory.Config() {

            @Override
            public boolean isDebug() {
                return AppHolder.isDebug();
            }

            @Override
            public CacheConfig getDeviceInfoConfig() {

                return new CacheConfig("storage_device_info", codec);
            }

            @Override
            public CacheConfig getGenericConfig() {
                return new CacheConfig("storage_generic", codec);
            }

            @Override
            public CacheConfig getUpdateClearConfig() {
                return new CacheConfig("storage_update_clear", codec);
            }

            @Override
            public CacheConfig getHttpCacheConfig() {
                return new CacheConfig("http_cache", codec);
            }
        });

        defaultCache = cacheManagerHolder.getDefaultCache();
        genericCache = cacheManagerHolder.getGenericCache();
        deviceCache = cacheManagerHolder.getDeviceCache();
        httpCache = cacheManagerHolder.getHttpCache();
        updateClearCache = cacheManagerHolder.getUpdateClearCache();

        // The stores are fetched eagerly here as well; the getters below re-fetch only if these
        // are still null.
        deviceInfoStore = cacheManagerHolder.getDeviceInfoStore();
        genericStore = cacheManagerHolder.getGenericStore();
    }

    /**
     * Runs in the background, and the listener receives the summed size on the main thread in
     * onPostExecute.
     */
    public static void getCacheSize(ProgressCallback listener) {
        new CacheSizeTask(listener).execute();
    }

    public static void clearCache(ProgressCallback listener) {
        new ClearCacheTask(listener).execute();
    }

    public static void clearHttpCache() {
        httpCache.clear();
    }

    /**
     * 清除一些登陆账户相关的缓存
     * 清除app整体缓存
     */
    public static void clearAll(Context context, boolean clearAccount) {
        // Account data is cleared only on request, while the generic, device and web caches are
        // cleared every time.
        if (clearAccount) {
            ServiceLocator.getService(AccountService.class).clearAccountInfo();
        }

        // clear other business
        genericCache.clear();
        //清除设备id
        deviceCache.clear();

        WebCacheManager.clearAll(context);
    }

    /**
     * Returns null without caching anything when init has not run; once the factory exists, the
     * store is fetched and kept.
     */
    public static KeyValueStore getDeviceInfoStore() {
        if (deviceInfoStore == null) {
            if (cacheManagerHolder != null) {
                deviceInfoStore = cacheManagerHolder.getDeviceInfoStore();
            } else {
                return null;
            }
        }
        return deviceInfoStore;
    }

    public static KeyValueStore getGenericStore() {
        if (genericStore == null) {
            if (cacheManagerHolder != null) {
                genericStore = cacheManagerHolder.getGenericStore();
            } else {
                return null;
            }
        }
        return genericStore;
    }

    /**
     * Wider than clearAll: it also clears the default and HTTP caches and wipes both stores in
     * memory and on disk, but leaves account info alone.
     */
    public static void clearEverything() {
        defaultCache.clear();
        deviceCache.clear();
        httpCache.clear();
        genericCache.clear();

        genericStore.clearMemory();
        genericStore.clearDisk();
        deviceInfoStore.clearMemory();
        deviceInfoStore.clearDisk();

        WebCacheManager.clearAll(AppHolder.getContext());
    }

    private static class CacheSizeTask extends AsyncTask<Void, Void, Long> {

        private ProgressCallback listener;

        CacheSizeTask(ProgressCallback listener) {
            this.listener = listener;
        }

        @Override
        protected Long doInBackground(Void... params) {
            return computeSize();
        }


        @Override
        protected void onPostExecute(Long cacheSize) {
            notifySize(cacheSize);
        }

        protected Long computeSize() {
            // The total is the factory's own cache size plus the image loader's, computed off the
            // main thread.
            return cacheManagerHolder.getCacheSize() + ImageLoader.getCacheSize();
        }

        protected void notifySize(Long cacheSize) {
            if (listener != null) {
                listener.onProgress(cacheSize);
            }
        }
    }

    private static class ClearCacheTask extends AsyncTask<Void, Void, Void> {

        private ProgressCallback listener;

        ClearCacheTask(ProgressCallback listener) {
            this.listener = listener;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return doClear();
        }

        @Override
        protected void onPostExecute(Void result) {
            notifyDone(result);
        }

        /**
         * The storage caches are cleared on the worker thread, while the web and image caches are
         * posted to the UI thread, so this returns before those finish.
         */
        protected Void doClear() {
            genericCache.clear();
            cacheManagerHolder.clearCache();

            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    WebCacheManager.clearAll(AppHolder.getContext());
                    ImageLoader.clearCache();
                }
            });
            return null;
        }

        protected void notifyDone(Void result) {
            if (listener != null) {
                // Always reports 0 after clearing, whatever was removed.
                listener.onProgress(0);
            }
        }
    }
}
