package com.syvilor.common.web.dispatch.serialize.impl;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syvilor.common.web.WebLog;
import com.syvilor.common.web.dispatch.serialize.Deserializer;

import java.lang.reflect.Type;

/**
 * fastjson deserializer; empty or unreadable params give null.
 */
public class DefaultDeserializer implements Deserializer {

    private static final DefaultDeserializer INSTANCE = new DefaultDeserializer();

    public static DefaultDeserializer getInstance() {
        return INSTANCE;
    }

    @Override
    public Object deserialize(Type type, String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (Exception e) {
            WebLog.getInstance().debug("deserialize params error: " + json, e);
            return null;
        }
    }
}
