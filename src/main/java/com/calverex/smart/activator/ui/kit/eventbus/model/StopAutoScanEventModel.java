package com.calverex.smart.activator.ui.kit.eventbus.model;

/**
 * Stops the automatic device scan of the pairing home page (source: who asked).
 */
public class StopAutoScanEventModel {

    private final String source;

    public StopAutoScanEventModel(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }
}
