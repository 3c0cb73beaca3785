package com.calverex.smart.panel.usecase.panelmore.interactor.bean;

/**
 * The result of switching a device's offline reminder: the new state and the text that explains it.
 */
public class UpdateOffLineBean {

    private final boolean status;
    private final String warnText;

    public UpdateOffLineBean(boolean status, String warnText) {
        this.status = status;
        this.warnText = warnText;
    }

    public boolean isStatus() {
        return status;
    }

    public String getWarnText() {
        return warnText;
    }
}
