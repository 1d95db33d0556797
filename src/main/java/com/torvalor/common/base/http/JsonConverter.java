/*
 * Adapts JsonUtils to the client's converter interface: convert parses a response string into the
 * requested reflective Type, serialize turns request content into JSON text, and any parse error
 * propagates as an exception.
 */
package com.torvalor.common.base.http;

import com.syvilor.common.http.ResponseConverter;
import com.syvilor.common.util.json.JsonUtils;

import java.lang.reflect.Type;

/**
 * Response Json Converter
 */
public class JsonConverter implements ResponseConverter {

    @Override
    public <T> T convert(String response, Type clazz) throws Exception {
        return JsonUtils.parse(response, clazz);
    }

    @Override
    public String serialize(Object content) throws Exception {
        return JsonUtils.toJson(content);
    }
}
