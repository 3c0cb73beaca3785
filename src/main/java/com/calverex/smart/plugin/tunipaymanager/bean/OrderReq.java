package com.calverex.smart.plugin.tunipaymanager.bean;

/**
 * The order a page watches.
 */
public class OrderReq {
    public String order_id;
}
