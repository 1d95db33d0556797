package com.syvilor.common.http;

import java.lang.reflect.Type;

/**
 * 响应数据与请求体的转换
 */
public interface ResponseConverter {

    <T> T convert(String response, Type type) throws Exception;

    String serialize(Object content) throws Exception;
}
