package com.calverex.smart.panel.usecase.panelmore.bean;

/**
 * The app configuration of a device: whether it can be rated (1 means yes).
 */
public class IsSupportEvaluateBean {

    private int isSupportEvaluate;

    public int getIsSupportEvaluate() {
        return isSupportEvaluate;
    }

    public void setIsSupportEvaluate(int isSupportEvaluate) {
        this.isSupportEvaluate = isSupportEvaluate;
    }
}
