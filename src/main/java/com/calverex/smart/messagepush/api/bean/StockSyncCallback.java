package com.calverex.smart.messagepush.api.bean;

/** Hears every stock operation's outcome, on any watch. */
public interface StockSyncCallback {
    void onStockSyncCallback(StockSyncDataBean syncDataBean);
}
