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

    public String iconname;
    public Boolean passive;
    public String extContent;

    public String getName() {
        return name;
    }

    public String getMode() {
        return mode;
    }

    public String getType() {
        return type;
    }

    public String getIconname() {
        return iconname;
    }

    public Boolean getPassive() {
        return passive;
    }

    public String getExtContent() {
        return extContent;
    }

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
