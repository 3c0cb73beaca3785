/*
 * Push-service implementation for camera doorbells. It forwards notifications to
 * CameraNotifactionManager, starts and stops the call service through DoorBellCallService and
 * DoorBellCallHandler, and stores an optional override for the notification small icon.
 */
package com.calverex.smart.camera.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.calverex.smart.camera.utils.AppUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panel.api.AbsCameraPushService;
import com.calverex.stencil.app.ThingResConfig;

public class CameraPushServiceImpl extends AbsCameraPushService {
    private static final String TAG = "CameraPushServiceImpl";
    /**
     * -1 means no override is set, 0 disables notifications, and any other value is used as the
     * icon id.
     */
    private int notificationResId = -1;

    @Override
    public void sendNotification(Intent intent, Context context, String mDevId) {
        CameraNotifactionManager.sendNotification(intent, context, mDevId);
    }

    @Override
    public void starThingCameraService(Intent intent) {
        // Below API 26 nothing is started. Otherwise the caller's intent is redirected to
        // DoorBellCallService.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setComponent(new ComponentName(AppUtils.getContext(), DoorBellCallService.class));
            DoorBellCallHandler.startDoorBellCallService(intent);
        }
    }

    @Override
    public void stopThingCameraService() {
        // Either shared instance may be absent, so each one is checked before it stops ringing.
        // The handler also leaves the foreground and removes its notification.
        if (DoorBellCallService.getSharedInstance() != null) {
            DoorBellCallService.getSharedInstance().stopRinging();
        }
        if (DoorBellCallHandler.getSharedInstance() != null) {
            DoorBellCallHandler.getSharedInstance().stopForeground(true);
            DoorBellCallHandler.getSharedInstance().stopRinging();
        }
    }

    @Override
    public void setNotificationSmallIconResId(int resId) {
        notificationResId = resId;
        L.e(TAG, "setNotificationSmallIconResId " + resId);
    }

    @Override
    public int getNotificationSmallIconResId() {
        // With no override, the ThingResConfig push icon is used, or the transpant_bg drawable if
        // that id is 0. An override of 0 returns 0, which makes CameraNotifactionManager skip
        // posting.
        int res = R.drawable.transpant_bg;
        if (notificationResId == -1) {
            int resId = ThingResConfig.getPushIconResId();
            res = resId != 0 ? resId : res;
        } else if (notificationResId == 0) {
            res = 0;
        } else {
            res = notificationResId;
        }
        return res;
    }


}
