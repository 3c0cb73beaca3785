package com.calverex.smart.plugin.tunipaymanager.bean;

/**
 * A purchase: the app's order, the product, its kind (subscription 1), the proration mode and the replaced product.
 */
public class payReq {
    public String order_id;
    public String product_id;
    public Integer subscription;
    public Integer billing_mode;
    public String previous_sku;
}
