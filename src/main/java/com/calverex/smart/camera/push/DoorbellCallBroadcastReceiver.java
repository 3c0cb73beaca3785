package com.calverex.smart.camera.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The reject button of the doorbell call notification: the ringing call (service or handler)
 * handles the action.
 */
public class DoorbellCallBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DoorBellCallService.getSharedInstance() != null) {
            DoorBellCallService.getSharedInstance().handleNotificationAction(intent);
        } else {
            DoorBellCallHandler.getSharedInstance().handleNotificationAction(intent);
        }
    }
}
