/*
 * Base of queued events; its priority decides dispatch order and preemption.
 */
package com.torvalor.module.base.view.dialog;

public class Event {
    public Priority priority;

    /*package*/ Event(Priority priority) {
        this.priority = priority;
    }
}
