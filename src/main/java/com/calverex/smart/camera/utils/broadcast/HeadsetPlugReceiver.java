package com.calverex.smart.camera.utils.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calverex.smart.camera.utils.AudioUtils;

/**
 * Hears a headset plugged or unplugged (wired or Bluetooth) and moves the camera sound between
 * the headset and the speaker.
 */
public class HeadsetPlugReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AudioUtils.getModel(context);
    }
}
