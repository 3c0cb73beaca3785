/*
 * Plain data holder for a scanned short link's values, with four public fields that the getters
 * and setters read and write directly.
 */
package com.calverex.smart.device.share.bean;

public class ShortLinkScanBean {

    public String deploy;

    public String code;

    /**
     * Typed as Object, so callers must cast or convert the value themselves; the getter returns
     * the stored reference unchanged.
     */
    public Object actionData;

    public String actionName;

    public String getDeploy() {
        return deploy;
    }

    public void setDeploy(String deploy) {
        this.deploy = deploy;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Object getActionData() {
        return actionData;
    }

    public void setActionData(Object actionData) {
        this.actionData = actionData;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }
}
