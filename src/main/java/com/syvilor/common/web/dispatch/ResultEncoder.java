package com.syvilor.common.web.dispatch;

import com.alibaba.fastjson.JSON;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the JSON of each call's last result under its callback id until the page fetches it with
 * JsBridge.getResult.
 */
public class ResultEncoder {

    private static final Map<String, String> results = new ConcurrentHashMap<>();

    public static String put(String id, Object result) {
        String json = JSON.toJSONString(result);
        results.put(id, json);
        return json;
    }

    /**
     * The JSON result kept for the id, once: it is removed when read.
     */
    public static String encode(String id) {
        return results.remove(id);
    }
}
