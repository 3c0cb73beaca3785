package com.calverex.smart.rnplugin.trctvolumemanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTVolumeManager (the React Native spec it implements). */
public interface ITRCTVolumeManagerSpec {
    void changeVolume(float value);
    void getCurrentVolume(Callback success);
    void getMaxVolume(Callback success);
    void unRegisterChanged();
    void volumeChanged(ReadableMap params);
}
