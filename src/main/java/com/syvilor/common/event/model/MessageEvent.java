package com.syvilor.common.event.model;

/**
 * The app's bus event: a type string with an optional value. Pages of several ages read the
 * type as type, name, key or action and the value as data or value, so each pair holds the same.
 */
public class MessageEvent {

    public String type;
    public String name;
    public String key;
    public String action;
    public Object data;
    public Object value;

    public MessageEvent(String type) {
        this(type, null, null);
    }

    public MessageEvent(String type, Object data, Object extra) {
        this.type = type;
        this.name = type;
        this.key = type;
        this.action = type;
        this.data = data;
        this.value = data;
    }
}
