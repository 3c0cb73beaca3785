package com.calverex.smart.plugin.tunipaymanager.bean;

/**
 * A product id and whether it is a subscription (1).
 */
public class ProductSub {
    public String productId;
    public Integer subscription;
}
