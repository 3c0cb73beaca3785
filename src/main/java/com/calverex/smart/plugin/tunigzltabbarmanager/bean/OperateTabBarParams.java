package com.calverex.smart.plugin.tunigzltabbarmanager.bean;

/**
 * Whether showing or hiding the tab bar is animated.
 */
public class OperateTabBarParams {
    public Boolean animation;
}
