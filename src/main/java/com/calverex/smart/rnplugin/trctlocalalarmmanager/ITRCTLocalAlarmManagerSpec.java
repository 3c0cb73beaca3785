package com.calverex.smart.rnplugin.trctlocalalarmmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTLocalAlarmManager (the React Native spec it implements). */
public interface ITRCTLocalAlarmManagerSpec {
    void setAllAlarm(String deviceID, String alarmList, Callback success, Callback failed);
    void editAlarm(ReadableMap alarm, Callback success, Callback failed);
    void addAlarm(ReadableMap alarm, Callback success, Callback failed);
    void deleteAlarm(String identifyId, Callback success, Callback failed);
}
