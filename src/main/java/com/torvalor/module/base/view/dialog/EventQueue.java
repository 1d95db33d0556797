/*
 * Event list guarded by its own lock, where poll picks by priority rather than by insertion order.
 */
package com.torvalor.module.base.view.dialog;

import android.util.Log;

import java.util.LinkedList;

public class EventQueue {
    private LinkedList<Event> events = new LinkedList<>();
    synchronized void enqueue(Event event) {
        if (event == null) throw new NullPointerException("null cannot be enqueued");
        Log.d("PendingEventQueue", "enqueue");
        events.add(event);
    }

    synchronized void clear() {
        events.clear();
    }

    synchronized void remove(Event event) {
        events.remove(event);
    }

    // takes the last enqueued event of the highest priority
    synchronized Event poll() {
        Priority highestPriority = Priority.LOWEST;
        for (Event event : events) {
            // Enum compareTo follows declaration order, so the value field plays no part here.
            if (event.priority.compareTo(highestPriority) > 0) {
                highestPriority = event.priority;
            }
        }
        Event dequeue = null;
        for (Event event : events) {
            if (event.priority.compareTo(highestPriority) == 0) {
                // Each match overwrites the last, so the last one wins: for [A DEFAULT, B HIGHEST,
                // C HIGHEST], C is returned. An empty list yields null.
                dequeue = event;
            }
        }
        events.remove(dequeue);
        Log.d("PendingEventQueue", "poll");
        return dequeue;
    }
}
