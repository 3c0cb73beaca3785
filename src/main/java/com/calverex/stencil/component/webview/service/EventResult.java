package com.calverex.stencil.component.webview.service;

/**
 * A listener's answer to an event: whether it handled it, and what it handed back.
 */
public class EventResult {
    public boolean isSuccess;
    public Object resulteObj;

    public EventResult(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public EventResult(boolean isSuccess, Object resulteObj) {
        this.isSuccess = isSuccess;
        this.resulteObj = resulteObj;
    }
}
