package com.torvalor.module.base.scan.data;

/**
 * The text of a scanned code, posted on the event bus by the capture screen.
 */
public class ScanResultEvent {

    public final String result;

    public ScanResultEvent(String result) {
        this.result = result;
    }
}
