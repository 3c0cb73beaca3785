package com.calverex.smart.location.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/**
 * A device's location consent for the panels and device settings: the settings page and the stored
 * status.
 */
public abstract class IPluginLocationManagerService extends MicroService {

    public abstract void goLocationManager(Context context, String devId, int requestCode);

    public abstract Boolean isSupportDeviceLocationManage(String devId);

    public abstract String getDeviceLocationStatus(String devId);

    public abstract String setDeviceLocationStatus(String devId, Boolean allow);
}
