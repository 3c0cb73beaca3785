/*
 * Holds whether an instruction entry is visible and its URL, as a plain mutable bean with public
 * fields and accessors.
 */
package com.calverex.smart.device.detail.bean;

public class InstructionBean {

    public boolean isVisible;
    public String url;

    public boolean isVisible() {
        return isVisible;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
