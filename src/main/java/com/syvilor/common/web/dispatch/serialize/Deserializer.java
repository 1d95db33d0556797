package com.syvilor.common.web.dispatch.serialize;

import java.lang.reflect.Type;

/**
 * Turns a call's JSON params into the handler's parameter type.
 */
public interface Deserializer {

    Object deserialize(Type type, String json);
}
