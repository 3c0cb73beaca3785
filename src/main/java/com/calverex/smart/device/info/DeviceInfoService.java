/*
 * Opens the device info screen for a device id, passing the id as the intent_devid extra.
 */
package com.calverex.smart.device.info;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.calverex.smart.device.info.activity.DevInfoActivity;
import com.calverex.smart.device.info.api.AbsDeviceInfoService;

public class DeviceInfoService extends AbsDeviceInfoService {

    @Override
    public void gotoDeviceInfoPage(Context context, String devId) {
        if (context == null) return;

        Intent intent = new Intent(context, DevInfoActivity.class);
        intent.putExtra("intent_devid", devId);
        // Android needs a new task when an activity is started from a non-Activity context such as
        // an application context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


}
