package com.calverex.smart.plugin.tunidevicescenemanager.bean;

/**
 * The mini app's info of an action.
 */
public class MiniInfo {
    public Object extraMiniInfo;
}
