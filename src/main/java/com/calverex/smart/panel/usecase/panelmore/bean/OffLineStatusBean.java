package com.calverex.smart.panel.usecase.panelmore.bean;

/**
 * One quick function of a device (functionType 2 is the offline reminder) and whether it is on.
 */
public class OffLineStatusBean {

    private int functionType;
    private boolean enabled;

    public int getFunctionType() {
        return functionType;
    }

    public void setFunctionType(int functionType) {
        this.functionType = functionType;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
