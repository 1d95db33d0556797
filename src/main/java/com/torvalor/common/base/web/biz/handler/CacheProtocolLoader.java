/*
 * Returns the list of JS protocols, reading it from the default cache under one fixed key. When
 * the cache is empty, it loads the list through JsProtocolManager and writes it back to the cache.
 */
package com.torvalor.common.base.web.biz.handler;

import com.alibaba.fastjson.TypeReference;
import com.syvilor.common.web.dispatch.bean.JsProtocol;
import com.syvilor.common.web.protocol.JsProtocolManager;
import com.torvalor.module.base.app.AppHolder;
import com.torvalor.module.base.cache.CacheManager;

import java.util.List;

/**
 * 缓存h5对应的页面的js方法。
 */

public class CacheProtocolLoader {
    private static final String CACHE_KEY = "cache_js_protocol";

    /**
     * 读取本地缓存的js方法，缓存为空时重新加载并缓存。
     */
    public static List<JsProtocol> getJsProtocols() {
        List<JsProtocol> jsProtocols = (List<JsProtocol>) CacheManager.defaultCache.get(CACHE_KEY, new TypeReference<List<JsProtocol>>() {
        }.getType());

        // An empty cached list is treated like a missing one, so if the load also returns an empty
        // list, every call loads again.
        if (jsProtocols == null || jsProtocols.isEmpty()) {
            jsProtocols = JsProtocolManager.getInstance().load(AppHolder.getContext());
            CacheManager.defaultCache.put(CACHE_KEY, jsProtocols);
        }
        return jsProtocols;
    }

}
