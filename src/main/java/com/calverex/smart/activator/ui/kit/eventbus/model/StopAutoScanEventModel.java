package com.calverex.smart.activator.ui.kit.eventbus.model;

/**
 * Stops the automatic device scan of the pairing home page (from: who asked).
 */
public class StopAutoScanEventModel {

    private final String from;

    public StopAutoScanEventModel(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }
}
