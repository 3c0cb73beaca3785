package com.calverex.smart.control.plug.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/**
 * Device linkage control (double control, multi control, sync control): whether a device takes part
 * and the pages that set it up. Implemented by the control bundle.
 */
public abstract class IPluginControlService extends MicroService {

    public abstract Boolean isDeviceSupportDoubleControl(String devId);

    public abstract void gotoDoubleControl(Context context, String devId);

    public abstract boolean isDeviceSupportMultiControl(String devId);

    public abstract void gotoMultiControl(Context context, String devId);

    public abstract boolean isDeviceSupportSyncControl(String devId);

    public abstract void gotoDeviceSync(Context context, String devId);
}
