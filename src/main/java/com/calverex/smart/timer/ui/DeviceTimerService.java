/*
 * Routes device and group timer requests into one shared path that picks a timer kind and opens it
 * through TimerManager. Device calls pass a group id of 0L and group calls pass an empty device
 * id. gotoTimer turns the optional color string into an int, then chooses the BLE, mesh or default
 * timer.
 */
package com.calverex.smart.timer.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.calverex.smart.timer.ui.manager.TimerManager;
import com.calverex.smart.timer.ui.util.TimerType;
import com.calverex.smart.timer.ui.util.TimerUtils;

/**
 * 触发页面方法实现，实现 AbsDeviceTimerService 抽象方法
 */
public class DeviceTimerService extends AbsDeviceTimerService {

    @Override
    public void gotoDeviceTimer(Context context, String devId, String data, String taskName, int repeatMode, String backgroundColor) {
        gotoTimer(context, devId, 0L, data, taskName, repeatMode, backgroundColor);
    }

    @Override
    public void gotoGroupTimer(Context context, Long groupId, String data, String taskName, int repeatMode, String backgroundColor) {
        gotoTimer(context, "", groupId, data, taskName, repeatMode, backgroundColor);
    }

    private void gotoTimer(Context context, String devId, Long groupId, String data, String taskName, int repeatMode, String backgroundColor) {
        // Stays 0 when no color is given. Otherwise parseColor converts it, for example "#FF0000"
        // gives 0xFFFF0000, and a malformed string throws IllegalArgumentException.
        int background = 0;
        if (! TextUtils.isEmpty(backgroundColor)) {
            background = Color.parseColor(backgroundColor);
        }

        TimerManager timerManager =  new TimerManager(context, devId, groupId);
        boolean isSupportBleAlarm = TimerUtils.Companion.isSupportBleTimer(devId);
        int type = TimerType.getTimerType(groupId, devId);

        // BLE support is checked first, so a device that supports BLE timers gets BLE_ALARM even
        // when its type would select the mesh branch.
        if(isSupportBleAlarm) {
            timerManager.gotoTimer(data, taskName, repeatMode, background, TimerManager.BLE_ALARM);
        } else if(2 == type || 1 == type) {
            // mesh device or mesh group
            timerManager.gotoTimer(data, taskName, repeatMode, background, TimerManager.MESH_ALARM);
        } else {
            timerManager.gotoTimer(data, taskName, repeatMode, background, TimerManager.NEW_ALARM);
        }
    }
}
