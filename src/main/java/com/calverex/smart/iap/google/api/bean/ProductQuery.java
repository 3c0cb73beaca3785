package com.calverex.smart.iap.google.api.bean;

/**
 * A product to query from the store and its type.
 */
public class ProductQuery {
    private String productId;
    private ProductType productType;

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public ProductType getProductType() {
        return productType;
    }

    public void setProductType(ProductType productType) {
        this.productType = productType;
    }
}
