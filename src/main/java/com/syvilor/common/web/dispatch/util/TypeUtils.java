package com.syvilor.common.web.dispatch.util;

import java.lang.reflect.Type;

public class TypeUtils {

    /**
     * The parameter type P a handler class declares through its superclasses, Object when it
     * declares none; the same reading as the http callbacks' types.
     */
    public static Type toType(Class<?> handlerClass) {
        return com.syvilor.common.http.util.TypeUtils.getGenericType(handlerClass);
    }
}
