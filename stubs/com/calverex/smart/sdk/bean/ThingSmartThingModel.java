// Stand-in for the device SDK's thing model of a product (its properties, actions and events as the
// cloud describes them).
package com.calverex.smart.sdk.bean;

public class ThingSmartThingModel {
    private String productId;
    private String productVersion;
    /** the model's services as JSON */
    private String services;

    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductVersion() { return productVersion; }
    public void setProductVersion(String productVersion) { this.productVersion = productVersion; }
    public String getServices() { return services; }
    public void setServices(String services) { this.services = services; }
}
