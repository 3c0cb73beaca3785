package com.calverex.smart.plugin.tuniasrmanager.bean;

/**
 * Names the ASR instance a call acts on.
 */
public class AsrManagerContext {
    public int managerId;

    @Override
    public String toString() {
        return "AsrManagerContext{managerId=" + managerId + "}";
    }
}
