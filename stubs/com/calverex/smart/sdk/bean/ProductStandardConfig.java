// Stand-in for the device SDK's standard configuration of a product (its standard dp set).
package com.calverex.smart.sdk.bean;

public class ProductStandardConfig {
    public String productId;
}
