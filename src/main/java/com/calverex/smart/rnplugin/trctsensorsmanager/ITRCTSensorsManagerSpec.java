package com.calverex.smart.rnplugin.trctsensorsmanager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTSensorsManager (the React Native spec it implements). */
public interface ITRCTSensorsManagerSpec {
    void startUpdates();
    void stopUpdates();
    void isAvailable(Promise promise);
    void setUpdateInterval(int newInterval);
    void onSensorData(ReadableMap sensorData);
}
