package com.syvilor.common.util.json;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.lang.reflect.Type;

/**
 * JSON reading and writing on fastjson.
 */
public class JsonUtils {

    public static String toJson(Object object) {
        return JSON.toJSONString(object);
    }

    public static String toJsonString(Object object) {
        return toJson(object);
    }

    /**
     * json as the given type (a Class or a generic type such as TypeReference's); null for null
     * or empty json.
     */
    public static <T> T parse(String json, Type type) {
        return JSON.parseObject(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return parse(json, type);
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    /**
     * object re-read as clazz through its JSON form (a bean or map becomes a JSONObject for
     * Object.class, and so on).
     */
    public static <T> T convert(Object object, Class<T> clazz) {
        return parseObject(toJson(object), clazz);
    }

    /**
     * json parsed and written again in fastjson's compact form.
     */
    public static String normalize(String json) {
        return toJson(JSON.parse(json));
    }

    /**
     * True when text is a JSON object or array.
     */
    public static boolean isJson(String text) {
        if (text == null || text.trim().isEmpty()) {
            return false;
        }
        try {
            Object value = JSON.parse(text);
            return value instanceof JSONObject || value instanceof JSONArray;
        } catch (Exception e) {
            return false;
        }
    }
}
