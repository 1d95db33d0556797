package com.syvilor.common.event;

import com.syvilor.common.event.model.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's event bus (the default EventBus). A posted type string travels as a
 * {@link MessageEvent} of that type.
 */
public class EventBusHelper {

    public static void register(Object subscriber) {
        EventBus.getDefault().register(subscriber);
    }

    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    public static boolean isRegistered(Object subscriber) {
        return EventBus.getDefault().isRegistered(subscriber);
    }

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    public static void post(String type) {
        post(new MessageEvent(type));
    }
}
