// Stand-in for the device SDK's dp schema entry: dp id, code, and its property JSON.
package com.calverex.smart.android.device.bean;

public class SchemaBean {
    public String id;
    public String code;
    public String name;
    public String mode;
    public String type;
    public String property;
    /** The value kind of an obj dp: bool, value, enum, string, bitmap. */
    public String schemaType;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getSchemaType() {
        return schemaType;
    }

    public String getProperty() {
        return property;
    }
}
