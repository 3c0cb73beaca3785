package com.calverex.smart.rnplugin.trctcameraviewmotionmanager;

import com.facebook.react.bridge.Callback;

/** The JS-facing methods of the module TRCTCameraViewMotionManager (the React Native spec it implements). */
public interface ITRCTCameraViewMotionManagerSpec {
    void capturePhoto(final int reactTag, final Callback completion);
    void requestPermissions(Callback completion);
    void getPermissions(Callback completion);
}
