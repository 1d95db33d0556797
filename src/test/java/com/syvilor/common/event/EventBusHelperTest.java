package com.syvilor.common.event;

import android.app.Application;

import com.syvilor.common.event.model.MessageEvent;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EventBusHelperTest {

    public static class Subscriber {
        final List<MessageEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(MessageEvent event) {
            events.add(event);
        }
    }

    @Test
    public void typeStringArrivesAsMessageEventUnderEveryName() {
        Subscriber subscriber = new Subscriber();
        EventBusHelper.register(subscriber);
        assertTrue(EventBusHelper.isRegistered(subscriber));

        EventBusHelper.post("event_logout");
        EventBusHelper.post(new MessageEvent("EVENT_ORDER_DATA", 7, null));

        assertEquals(2, subscriber.events.size());
        MessageEvent logout = subscriber.events.get(0);
        assertEquals("event_logout", logout.type);
        assertEquals("event_logout", logout.name);
        assertEquals("event_logout", logout.key);
        assertEquals("event_logout", logout.action);
        assertEquals(7, subscriber.events.get(1).data);
        assertEquals(7, subscriber.events.get(1).value);

        EventBusHelper.unregister(subscriber);
        assertFalse(EventBusHelper.isRegistered(subscriber));
        EventBusHelper.post("event_login");
        assertEquals(2, subscriber.events.size());
    }
}
