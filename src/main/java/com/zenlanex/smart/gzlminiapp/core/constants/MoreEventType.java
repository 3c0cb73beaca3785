package com.zenlanex.smart.gzlminiapp.core.constants;

/**
 * What the capsule's "more" button opened; sent to the mini program as App.onMoreEvent's type.
 */
public enum MoreEventType {
    TYPE_BOARD("board"),
    TYPE_DEVICEDETAIL_NATIVE("deviceDetailNative"),
    TYPE_DEVICEDETAIL_PLUGIN("deviceDetailPlugin");

    private final String type;

    MoreEventType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
