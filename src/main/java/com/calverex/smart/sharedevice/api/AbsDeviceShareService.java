package com.calverex.smart.sharedevice.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/**
 * The device sharing service: opens the page that shares a device with other users.
 */
public abstract class AbsDeviceShareService extends MicroService {

    public abstract void gotoShareDevice(Context context, String devId);

    public abstract void gotoShareGroup(Context context, Long groupId);

    public abstract boolean isSupportDeviceShare(String devId);

    public abstract boolean isSupportGroupShare(Long groupId);

    /** Opens the list of people a device is shared with. */
    public abstract void gotoShareDeviceManager(Context context, String deviceId);
}
