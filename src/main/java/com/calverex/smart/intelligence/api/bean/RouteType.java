package com.calverex.smart.intelligence.api.bean;

/**
 * How an entrance card opens: by its link (DEFAULT, APP) or as an RN panel (pid, i18nTime, uiInfo).
 */
public enum RouteType {
    DEFAULT(0),
    APP(1),
    RN(2);

    private final int entranceType;

    RouteType(int entranceType) {
        this.entranceType = entranceType;
    }

    public int getEntranceType() {
        return entranceType;
    }
}
