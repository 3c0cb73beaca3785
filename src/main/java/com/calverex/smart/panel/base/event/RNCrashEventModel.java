package com.calverex.smart.panel.base.event;

/** A React Native panel's JS crash, posted on the SDK event bus for the panel fragment of that id. */
public class RNCrashEventModel {
    public String errorMsg;
    public String type;
    public String requiredId;
}
