package com.calverex.smart.plugin.tuniinteractionmanager.bean;

/**
 * The item of the action sheet that was tapped.
 */
public class ActionSheetCallback {
    public int tapIndex;
}
