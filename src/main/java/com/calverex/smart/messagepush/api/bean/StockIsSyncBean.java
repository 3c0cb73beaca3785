package com.calverex.smart.messagepush.api.bean;

/** Asks whether a stock operation is running on the watch. */
public class StockIsSyncBean {
    public String deviceId;
}
