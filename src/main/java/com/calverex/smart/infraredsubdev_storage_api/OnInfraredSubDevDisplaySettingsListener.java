package com.calverex.smart.infraredsubdev_storage_api;

/** Told when whether an IR gateway's sub-devices show in the home's list changes or is forgotten. */
public interface OnInfraredSubDevDisplaySettingsListener {
    void onDisplaySettingsChanged(Long currentHomeId, String gwId, Boolean shown);

    void onDisplaySettingsRemoved(Long currentHomeId, String gwId);
}
