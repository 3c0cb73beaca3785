/*
 * Adding and changing share one builder that timer() fills with the device, group, time, parsed
 * dps, loops, alias, push flag and callback. Adding then sets the category, and changing sets the
 * timer id, before the built request goes to the timer manager. The outcome reaches the panel only
 * through the callback.
 */
package com.calverex.smart.timer.ui.service;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.timer.manager.ThingTimerBizKit;
import com.calverex.smart.timer.manager.api.IThingTimerManager;
import com.calverex.smart.timer.sdk.model.TimerManagerBuilder;

/** A React Native panel's Bluetooth timer page: add or change a timer (dps as JSON), saved in the cloud and written into the device. */
public class RNBleAlarmSettingService {

    private final IThingTimerManager manager = ThingTimerBizKit.getThingTimerManager();

    /**
     * The dps arrive as JSON text and are parsed here with fastjson. Text that can't be parsed as
     * an object makes parseObject throw, so the manager is never called.
     */
    private static TimerManagerBuilder.Builder timer(String devId, long groupId, String time, String dps, String loops,
                                                     String aliasName, boolean isAppPush, RNBleAlarmCallBack callBack) {
        return new TimerManagerBuilder.Builder().setDeviceId(devId).setGroupId(groupId).setTime(time)
                .setDps(JSON.parseObject(dps)).setLoops(loops).setAliasName(aliasName).isAppPush(isAppPush)
                .setCallback(callBack);
    }

    public void addBleAlarm(String devId, long groupId, String category, String time, String dps, String loops,
                            String aliasName, boolean isAppPush, RNBleAlarmCallBack callBack) {
        manager.addTimer(timer(devId, groupId, time, dps, loops, aliasName, isAppPush, callBack).setCategory(category).build());
    }

    public void updateBleAlarm(String devId, long groupId, String timerId, String time, String dps, String loops,
                               String aliasName, boolean isAppPush, RNBleAlarmCallBack callBack) {
        manager.editTimer(timer(devId, groupId, time, dps, loops, aliasName, isAppPush, callBack).setTimerId(timerId).build());
    }

    /**
     * Ends the manager that both the add and the change calls use.
     */
    public void onDestroy() {
        manager.onDestroy();
    }
}
