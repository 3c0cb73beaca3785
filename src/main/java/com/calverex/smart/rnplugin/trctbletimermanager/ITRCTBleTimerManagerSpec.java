/*
 * Every call except getName answers through a success callback and an error callback; timers
 * travel as ReadableMap objects, while category, timer id and device id are plain strings.
 */
package com.calverex.smart.rnplugin.trctbletimermanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTBleTimerManager (the React Native spec it implements). */
public interface ITRCTBleTimerManagerSpec {
    void syncBleAlarmList(String category, Callback successCallback, Callback errorCallback);
    void addBleAlarm(String category, ReadableMap timer, Callback successCallback, Callback errorCallback);
    void updateBleAlarm(ReadableMap timer, Callback successCallback, Callback errorCallback);
    /**
     * The status flag is passed apart from the timer map it applies to.
     */
    void updateBleAlarmStatus(ReadableMap timer, boolean status, Callback successCallback, Callback errorCallback);
    void deleteBleAlarm(String timerId, Callback successCallback, Callback errorCallback);
    void startConnectDevice(String deviceId, Callback successCallback, Callback errorCallback);
    String getName();
}
