/*
 * Reads a value the web page stored earlier from one of the CacheManager caches and returns it as
 * "data" in the result extras.
 */
package com.torvalor.module.base.web.cache;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.renvonia.common.cache.Cache;
import com.syvilor.common.web.dispatch.callback.DispatchCallback;
import com.torvalor.common.base.web.WebLayoutHost;
import com.torvalor.common.base.web.biz.handler.WebDispatchHandler;
import com.torvalor.module.base.cache.CacheManager;
import com.torvalor.module.base.model.ValueEntry;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存加载
 */
public class CacheLoad extends WebDispatchHandler<ValueEntry> {

    @NonNull
    @Override
    protected DispatchCallback handle(WebLayoutHost layoutHost, DispatchCallback dispatchResult, ValueEntry valueEntry) {
        // A null entry or an empty key is rejected before any cache is touched.
        if (valueEntry == null || TextUtils.isEmpty(valueEntry.key)) {
            return resultWithError(dispatchResult);
        }

        Map<String, Object> extra;

        int level = valueEntry.level;
        // genericCache is the default, so level 1 and any unlisted level, such as 0 or 4, read the
        // same cache. Level 2 selects deviceCache and level 3 selects defaultCache.
        Cache cache = CacheManager.genericCache;
        if (level == 1) {
            cache = CacheManager.genericCache;
        } else if (level == 2) {
            cache = CacheManager.deviceCache;
        } else if (level == 3) {
            cache = CacheManager.defaultCache;
        }
        extra = new HashMap<>();
        // Keys get the "#web_cache#_" prefix, the same one CacheSave adds, so key "a" is looked up
        // as "#web_cache#_a".
        extra.put("data", cache.get("#web_cache#_" + valueEntry.key));
        return resultWithExtras(dispatchResult, extra);
    }
}
