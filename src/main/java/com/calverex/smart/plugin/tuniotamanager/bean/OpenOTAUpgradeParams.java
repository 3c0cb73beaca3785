package com.calverex.smart.plugin.tuniotamanager.bean;

/**
 * The device whose firmware upgrade page opens.
 */
public class OpenOTAUpgradeParams {
    public String deviceId;
}
