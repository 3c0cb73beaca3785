package com.calverex.smart.panel.ota.api;

import com.calverex.smart.device.bean.FirmwareUpgradeInfoBean;

/**
 * The firmware a directly connected device runs and the new one fetched for it, kept on the phone
 * (the device can't be asked while the phone is not on its hotspot).
 */
public interface ILocalConnectionOtaCache {

    void setFirmwareInfo(String devId, FirmwareUpgradeInfoBean versionBean);

    FirmwareUpgradeInfoBean getFirmwareInfo(String devId);

    void saveCurrentVersion(String devId, String version, int channel);

    void remove(String devId);
}
