package com.calverex.smart.messagepush.stock.bean;

import java.util.ArrayList;
import java.util.List;

/** A stock's quote of the day from the cloud: its symbol and the day's closing prices, oldest first. */
public class SparkStockBean {
    private String symbol;
    private List<Double> close = new ArrayList<>();

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public List<Double> getClose() {
        return close;
    }

    public void setClose(List<Double> close) {
        this.close = close;
    }
}
