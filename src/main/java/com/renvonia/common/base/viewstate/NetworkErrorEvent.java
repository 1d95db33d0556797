package com.renvonia.common.base.viewstate;

/**
 * A request failed on the network or while reading the answer.
 */
public class NetworkErrorEvent extends ViewError {
    public NetworkErrorEvent(int code, String message) {
        super(code, message);
    }
}
