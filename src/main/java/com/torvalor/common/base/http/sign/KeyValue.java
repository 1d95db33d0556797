/*
 * Holds one request parameter as a key and an untyped value; of and both setters return the same
 * object, so a pair can be built in one chained expression.
 */
package com.torvalor.common.base.http.sign;

/**
 * <p/>
 * 每一个参数
 */
public class KeyValue {
    private String key;
    private Object value;

    public static KeyValue of(String key, Object value) {
        return new KeyValue().setKey(key).setValue(value);
    }

    public String getKey() {
        return key;
    }

    public KeyValue setKey(String key) {
        this.key = key;
        return this;
    }

    public Object getValue() {
        return value;
    }

    public KeyValue setValue(Object value) {
        this.value = value;
        return this;
    }
}
