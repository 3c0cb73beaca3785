/*
 * Holds a product's configuration as received: the settings stay an unparsed JSON string and the
 * metas a nested object.
 */
package com.calverex.smart.camera.base.bean;

/**
 * A product's camera configuration: the product, its settings (JSON) and its config metas (e.g. the
 * 4G traffic renewal page).
 */
public class ProductConfigBean {
    private String productId;
    /**
     * Kept as raw text; nothing here parses it, so each reader must parse the JSON itself.
     */
    private String config;
    /**
     * May be null, so a caller reading trafficRenewal4g must check it first.
     */
    private ConfigMetas configMetas;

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

    public ConfigMetas getConfigMetas() {
        return configMetas;
    }

    public void setConfigMetas(ConfigMetas configMetas) {
        this.configMetas = configMetas;
    }

    public static class ConfigMetas {
        private String trafficRenewal4g;

        public String getTrafficRenewal4g() {
            return trafficRenewal4g;
        }

        public void setTrafficRenewal4g(String trafficRenewal4g) {
            this.trafficRenewal4g = trafficRenewal4g;
        }
    }
}
