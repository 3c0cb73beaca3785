package com.calverex.smart.messagepush.stock;

/** A stock operation that starts once the watch is free. */
interface IProxyOptAction {
    void onProxyOptAction();
}
