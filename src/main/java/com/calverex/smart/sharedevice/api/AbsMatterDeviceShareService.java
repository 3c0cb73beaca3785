package com.calverex.smart.sharedevice.api;

import android.app.Activity;
import android.content.Context;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.sharedevice.api.matter.ITripartiteMatterWarnCallback;

/**
 * Sharing a Matter device with another Matter ecosystem: the share page, the warning shown before
 * sharing a third-party Matter device that is offline, and writing the device's access control list.
 */
public abstract class AbsMatterDeviceShareService extends MicroService {

    public abstract void gotoMatterShareDevice(Context context, String devId);

    public abstract void showTripartiteMatterWarnDialog(Activity activity, ITripartiteMatterWarnCallback callback);

    public abstract void writeMatterAcl(String id);

    public abstract void writeMatterAcl(String devId, boolean isTripartiteMatter, boolean isThingMatter);
}
