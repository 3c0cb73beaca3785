/*
 * Each call packs the device id, the group id, its own values and the panel's callback into one
 * TimerManagerBuilder and hands it to the timer manager. Listing adds the category, switching adds
 * the timer id and on/off state, and deleting adds the timer id alone. Results reach the panel
 * only through that callback, never by a return value.
 */
package com.calverex.smart.timer.ui.service;

import com.calverex.smart.timer.manager.ThingTimerBizKit;
import com.calverex.smart.timer.manager.api.IThingTimerManager;
import com.calverex.smart.timer.sdk.model.TimerManagerBuilder;

/** A React Native panel's Bluetooth timers of its device or group: list (synced into the device), switch, delete. */
public class RNBleAlarmService {

    private final IThingTimerManager manager = ThingTimerBizKit.getThingTimerManager();

    public void syncBleAlarmList(String devId, long groupId, String category, RNBleAlarmCallBack callBack) {
        manager.getTimerList(new TimerManagerBuilder.Builder().setDeviceId(devId).setGroupId(groupId)
                .setCategory(category).setCallback(callBack).build());
    }

    public void updateBleAlarmStatus(String devId, long groupId, String timerId, boolean status, RNBleAlarmCallBack callBack) {
        manager.updateTimerStatus(new TimerManagerBuilder.Builder().setDeviceId(devId).setGroupId(groupId)
                .setTimerId(timerId).isOpen(status).setCallback(callBack).build());
    }

    public void deleteBleAlarm(String devId, long groupId, String timerId, RNBleAlarmCallBack callBack) {
        manager.deleteTimer(new TimerManagerBuilder.Builder().setDeviceId(devId).setGroupId(groupId)
                .setTimerId(timerId).setCallback(callBack).build());
    }

    /**
     * Passes the end of the panel on to the single manager that all three calls of this instance
     * share.
     */
    public void onDestroy() {
        manager.onDestroy();
    }
}
