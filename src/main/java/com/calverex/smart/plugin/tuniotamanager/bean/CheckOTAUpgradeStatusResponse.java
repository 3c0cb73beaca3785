package com.calverex.smart.plugin.tuniotamanager.bean;

/**
 * The device's firmware upgrade state (0: none, 1: upgrade available, 2: upgrading).
 */
public class CheckOTAUpgradeStatusResponse {
    public int status;
}
