package com.calverex.device.base.info.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/**
 * Opens the edit page (name, icon, room) of a device or group.
 */
public abstract class AbsDevEditService extends MicroService {

    public abstract void gotoDeviceEditPage(Context context, String devId, String navTitle);

    public abstract void gotoGroupEditPage(Context context, Long groupId, String navTitle);
}
