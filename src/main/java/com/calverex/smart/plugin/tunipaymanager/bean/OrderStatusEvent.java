package com.calverex.smart.plugin.tunipaymanager.bean;

/**
 * A purchase outcome sent to the page: resultCode 0 done, 1 cancelled, 2 failed (with the billing error).
 */
public class OrderStatusEvent {
    public String order_id;
    public int resultCode;
    public int errorCode;
    public String errorMsg;
}
