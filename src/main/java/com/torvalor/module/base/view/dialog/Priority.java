package com.torvalor.module.base.view.dialog;

/**
 * Order matters: EventQueue compares priorities by declaration order.
 */
public enum Priority {
    LOWEST(-100),
    DEFAULT(0),
    HIGHEST(100),
    /**
     * no action can interrupt this event unless it's removed actively
     */
    ENFORCE(10000);

    int value;
    Priority(int value) {
        this.value = value;
    }
}
