package com.calverex.smart.messagepush.api.bean;

import java.util.List;

/** A stock operation on a watch: the stock added or deleted, and the watch list it applies to. */
public class StockOptBean {
    public String deviceId;
    public StockBean stock;
    public List<StockBean> stocks;
}
