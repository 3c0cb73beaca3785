/*
 * Plain data holder describing one module's firmware update: the current and offered versions,
 * upgrade state and mode codes, timeout, and texts to show, with no behaviour of its own.
 */
package com.calverex.smart.plugin.tunidevicedetailmanager.bean;

import java.util.List;
import java.util.Map;

/** A firmware update of one module of the device. */
public class OTAUpdateInfo {
    public String desc;
    public boolean canUpgrade;
    public boolean controlType;
    public int devType;
    public String currentVersion;
    public String version;
    public String remind;
    public int timeout;
    public int type;
    public String typeDesc;
    public int upgradeMode;
    public int upgradeStatus;
    public int upgradeType;
    public String upgradingDesc;
    public String waitingDesc;
}
