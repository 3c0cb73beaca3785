package com.calverex.smart.messagepush.api.bean;

/** The outcome of one stock operation on a watch. */
public interface StockCommonListener {
    void onSuccess();

    void onFailure(int code, String msg);
}
