package com.syvilor.common.taskscheduler.base;

/**
 * Marks an object that starts tasks.
 */
public interface TaskOwner {
}
