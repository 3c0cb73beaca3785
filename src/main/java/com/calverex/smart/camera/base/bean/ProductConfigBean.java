package com.calverex.smart.camera.base.bean;

/**
 * A product's camera configuration: the product and its settings (JSON).
 */
public class ProductConfigBean {
    private String productId;
    private String config;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }
}
