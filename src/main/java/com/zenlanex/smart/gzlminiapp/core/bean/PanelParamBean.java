package com.zenlanex.smart.gzlminiapp.core.bean;

/**
 * Param of the panel mini app's platform config request: the product, the config parts asked for
 * (options) and the timestamps of the cached power code and ui content. Sent as JSON.
 */
public class PanelParamBean {

    private String options;
    private String productId;
    private long productPanelPowerTimestamp;
    private long productConfigTimestamp;

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public long getProductPanelPowerTimestamp() {
        return productPanelPowerTimestamp;
    }

    public void setProductPanelPowerTimestamp(long productPanelPowerTimestamp) {
        this.productPanelPowerTimestamp = productPanelPowerTimestamp;
    }

    public long getProductConfigTimestamp() {
        return productConfigTimestamp;
    }

    public void setProductConfigTimestamp(long productConfigTimestamp) {
        this.productConfigTimestamp = productConfigTimestamp;
    }

    @Override
    public String toString() {
        return "PanelParamBean{options='" + options + "', productId='" + productId
                + "', productPanelPowerTimestamp=" + productPanelPowerTimestamp
                + ", productConfigTimestamp=" + productConfigTimestamp + "}";
    }
}
