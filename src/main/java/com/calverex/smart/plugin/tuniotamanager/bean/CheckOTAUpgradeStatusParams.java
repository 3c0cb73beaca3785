package com.calverex.smart.plugin.tuniotamanager.bean;

/**
 * The device whose firmware upgrade state is asked for.
 */
public class CheckOTAUpgradeStatusParams {
    public String deviceId;
}
