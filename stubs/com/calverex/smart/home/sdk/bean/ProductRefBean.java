// Stand-in for the home SDK's product reference bean (a product's cloud configuration, by product id).
package com.calverex.smart.home.sdk.bean;

public class ProductRefBean {
    private String productId;
    /** the product's configuration switches, by key (e.g. "iot_card_renewal": "1") */
    private java.util.Map<String, Object> configMetas;

    public java.util.Map<String, Object> getConfigMetas() { return configMetas; }
    public void setConfigMetas(java.util.Map<String, Object> configMetas) { this.configMetas = configMetas; }

    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }

    private com.calverex.smart.sdk.bean.ProductStandardConfig standardConfig;

    public com.calverex.smart.sdk.bean.ProductStandardConfig getStandardConfig() { return standardConfig; }
    public void setStandardConfig(com.calverex.smart.sdk.bean.ProductStandardConfig standardConfig) { this.standardConfig = standardConfig; }
}
