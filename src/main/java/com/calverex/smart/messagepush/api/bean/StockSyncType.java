package com.calverex.smart.messagepush.api.bean;

/** The stock operations, by the watch's command id. */
public enum StockSyncType {
    CHECK_AND_COVER(0),
    SORT(2),
    REFRESH(3),
    ADD(16),
    DELETE(17);

    private final int type;

    StockSyncType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
