package com.syvilor.common.event.bean;

/**
 * Never posted: its subscriber methods give every page base a subscriber method, which the bus
 * needs before it registers an object.
 */
public class EmptyEvent {
}
