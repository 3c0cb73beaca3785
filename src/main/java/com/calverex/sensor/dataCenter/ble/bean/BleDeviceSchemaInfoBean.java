package com.calverex.sensor.dataCenter.ble.bean;

/**
 * One entry of a device's schema (its dp list): the dp code and its value property.
 */
public class BleDeviceSchemaInfoBean {
    private String code;
    private int id;
    private String type;
    private String mode;
    private PropertyBean property;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public PropertyBean getProperty() {
        return property;
    }

    public void setProperty(PropertyBean property) {
        this.property = property;
    }

    /**
     * A value dp's property: a raw value divided by 10^scale is the real value.
     */
    public static class PropertyBean {
        private int scale;
        private String type;

        public int getScale() {
            return scale;
        }

        public void setScale(int scale) {
            this.scale = scale;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
