/*
 * Holds one dp's id, value, schema and display fields for a device card and leaves the status text
 * to subclasses through the abstract updateStatus hook. Constructors only store values and never
 * call the hook. Status and displayStatus therefore stay null until setCurDpValue runs
 * updateStatus or a setter fills them.
 */
package com.calverex.smart.commonbiz.bean;

import com.calverex.smart.android.device.bean.SchemaBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

/**
 * One dp of a device card: its id, current value, schema, standard function and how it is shown.
 * The subclasses work out the status text from the value in {@link #updateStatus()}.
 */
public abstract class DpParseBean implements IDpParseBean {
    /**
     * Package-private, so subclasses in this package read and set these directly; outside it, name
     * changes only through setName.
     */
    String dpId;
    Object curDpValue;
    SchemaBean schemaBean;
    ProductStandardConfig.FunctionSchemaBean functionSchemaBean;
    String showType;
    String name;
    String iconFont;
    private String status;
    private String displayStatus;

    public DpParseBean() {
    }

    public DpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean, String showType) {
        // Delegates with a null function schema.
        this(dpId, curDpValue, schemaBean, null, showType);
    }

    public DpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean,
                       ProductStandardConfig.FunctionSchemaBean functionSchemaBean, String showType) {
        this.dpId = dpId;
        this.curDpValue = curDpValue;
        this.schemaBean = schemaBean;
        this.functionSchemaBean = functionSchemaBean;
        this.showType = showType;
        // With a null schema iconFont stays null, and so does getIconFont.
        if (schemaBean != null) {
            this.iconFont = schemaBean.getIconname();
        }
    }

    protected abstract void updateStatus();

    public String getDpId() {
        return dpId;
    }

    public Object getCurDpValue() {
        return curDpValue;
    }

    /** Takes a reported value and works out the status again. */
    public void setCurDpValue(Object curDpValue) {
        // The value is stored before updateStatus, so the subclass computes the status from the
        // new value.
        this.curDpValue = curDpValue;
        updateStatus();
    }

    public ProductStandardConfig.FunctionSchemaBean getFunctionSchemaBean() {
        return functionSchemaBean;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDisplayStatus() {
        return displayStatus;
    }

    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    @Override
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getIconFont() {
        return iconFont;
    }
}
