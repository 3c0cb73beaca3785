package com.calverex.smart.manage_accessories_api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/**
 * A device's accessories: whether it takes them, whether it has them, and the page that manages them.
 */
public abstract class IPluginManageAccessoriesService extends MicroService {

    /** Opens the accessories page of the device (for a result when requestCode is above 0). */
    public abstract void goManageAccessories(Context context, String devId, int requestCode);

    public abstract Boolean isDeviceSupportBindAccessoryWithDevId(String devId);

    public abstract Boolean isDeviceBindAccessoryWithDeviceId(String devId);

    public abstract Boolean isDeviceSupportAccessoryManage(String devId);
}
