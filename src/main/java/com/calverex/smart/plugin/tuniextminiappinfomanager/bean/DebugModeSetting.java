package com.calverex.smart.plugin.tuniextminiappinfomanager.bean;

/**
 * Whether the mini app's debug mode is to be on.
 */
public class DebugModeSetting {
    public boolean isEnable;
}
