package com.calverex.smart.infraredsubdev_storage_api;

/** The stored per-home choice whether an IR gateway's sub-devices show in the device list. */
public interface IInfraredSubDevDisplaySettings {
    boolean get(Long homeId, String devId);

    boolean remove(Long homeId, String gwId);

    boolean update(Long homeId, String devId, Boolean shown);

    Boolean getInfraredDevDisplaySettings(Long currentHomeId, String devId);

    void clearMemCache();
}
