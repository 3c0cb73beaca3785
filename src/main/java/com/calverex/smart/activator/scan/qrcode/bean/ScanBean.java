package com.calverex.smart.activator.scan.qrcode.bean;

/**
 * What the cloud's code parse answers for a scanned code: the action to take and its data.
 */
public class ScanBean {
    private String actionName;
    private Object actionData;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public Object getActionData() {
        return actionData;
    }

    public void setActionData(Object actionData) {
        this.actionData = actionData;
    }

    @Override
    public String toString() {
        return "ScanBean{actionName='" + actionName + "', actionData=" + actionData + '}';
    }
}
