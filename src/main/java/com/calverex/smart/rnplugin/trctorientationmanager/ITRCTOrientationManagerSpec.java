package com.calverex.smart.rnplugin.trctorientationmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTOrientationManager (the React Native spec it implements). */
public interface ITRCTOrientationManagerSpec {
    void getPanelOrientation(Callback successCbk);
    void lockOrientation(String orientation);
    void shouldAutorotate(boolean autorotate);
    void panelOrientationDidChange(ReadableMap obj);
}
