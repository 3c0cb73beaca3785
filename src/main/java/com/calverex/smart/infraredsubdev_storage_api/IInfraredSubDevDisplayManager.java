package com.calverex.smart.infraredsubdev_storage_api;

/** Whether IR sub-devices show in the home's device list: read, change, forget, and listen. */
public interface IInfraredSubDevDisplayManager {
    void registerInfraredSubDevDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener l);

    void unregisterInfraredSubDevDisplaySettingsListener(OnInfraredSubDevDisplaySettingsListener l);

    void updateInfraredSubDevDisplaySettings(Long currentHomeId, String gwId, Boolean shown);

    boolean getInfraredSubDevDisplaySettings(Long currentHomeId, String devId);

    void removeInfraredSubDevDisplaySettings(Long currentHomeId, String devId);

    Boolean getInfraredDevDisplaySettings(Long currentHomeId, String devId);

    void clearSettingsMemoryCache();
}
