// Stand-in for the home SDK's product reference bean (a product's cloud configuration, by product id).
package com.calverex.smart.home.sdk.bean;

public class ProductRefBean {
    private String productId;

    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
}
