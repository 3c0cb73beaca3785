// Stand-in for the device SDK's device record as the cloud returns it (the cloud SDK layer is not part of this app).
package com.calverex.smart.interior.device.bean;

import java.util.HashMap;
import java.util.Map;

public class DeviceRespBean {
    private String devId;
    private String name;
    private String productId;
    private Map<String, Object> meta = new HashMap<>();

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public Map<String, Object> getMeta() {
        return meta;
    }

    public void setMeta(Map<String, Object> meta) {
        this.meta = meta;
    }

    private com.calverex.smart.home.sdk.bean.DeviceBizPropBean deviceBizPropBean;
    private com.calverex.smart.home.sdk.bean.ProductRefBean productRefBean;
    private com.calverex.smart.sdk.bean.ProductStandardConfig productStandardConfig;

    public com.calverex.smart.home.sdk.bean.DeviceBizPropBean getDeviceBizPropBean() {
        return deviceBizPropBean;
    }

    public void setDeviceBizPropBean(com.calverex.smart.home.sdk.bean.DeviceBizPropBean deviceBizPropBean) {
        this.deviceBizPropBean = deviceBizPropBean;
    }

    public com.calverex.smart.home.sdk.bean.ProductRefBean getProductRefBean() {
        return productRefBean;
    }

    public void setProductRefBean(com.calverex.smart.home.sdk.bean.ProductRefBean productRefBean) {
        this.productRefBean = productRefBean;
    }

    public com.calverex.smart.sdk.bean.ProductStandardConfig getProductStandardConfig() {
        return productStandardConfig;
    }

    public void setProductStandardConfig(com.calverex.smart.sdk.bean.ProductStandardConfig productStandardConfig) {
        this.productStandardConfig = productStandardConfig;
    }
}
