package com.calverex.utilscore.config;

/**
 * The app's region, from the manifest meta-data "region".
 */
public enum ThingRegionEnum {
    FULL("full"),
    INTERNATION("international");

    private final String value;

    ThingRegionEnum(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
