package com.calverex.smart.ipc.panel.api;

import android.content.Context;
import android.content.Intent;

import com.calverex.smart.api.service.MicroService;

/**
 * The camera bundle's push side: doorbell call notifications and the doorbell call service.
 */
public abstract class AbsCameraPushService extends MicroService {

    public abstract void sendNotification(Intent intent, Context context, String devId);

    public abstract void starThingCameraService(Intent intent);

    public abstract void stopThingCameraService();

    public abstract void setNotificationSmallIconResId(int resId);

    public abstract int getNotificationSmallIconResId();
}
