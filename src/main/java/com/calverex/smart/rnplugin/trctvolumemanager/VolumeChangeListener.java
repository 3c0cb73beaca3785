package com.calverex.smart.rnplugin.trctvolumemanager;

import com.facebook.react.bridge.WritableMap;

/** Told by VolumeReceiver when the music stream's volume changed ({"volumeAfter": level}). */
public interface VolumeChangeListener {
    void onChange(WritableMap params);
}
