/*
 * Hands back each camera panel interface backed by its one implementation class, bound to the
 * React context passed in. Every call builds a new object and keeps no reference to it, so the
 * caller decides how long it lives.
 */
package com.calverex.smart.ipc.camera.rnpanel;

import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.ipc.camera.rnpanel.api.ICameraManager;
import com.calverex.smart.ipc.camera.rnpanel.api.ICameraPlayer;
import com.calverex.smart.ipc.camera.rnpanel.api.IMultiCameraManager;
import com.calverex.smart.ipc.camera.rnpanel.cameramanager.TRCTCameraManager;
import com.calverex.smart.ipc.camera.rnpanel.cameraplayer.TRCTCameraPlayer;
import com.calverex.smart.ipc.camera.rnpanel.multicamera.MultiCameraTRCTManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;

/** Makes the camera panel's React Native implementations that the rn bridge modules forward to. */
public final class TRCTFactory {

    /**
     * Only the static methods are used; no instance is ever made.
     */
    private TRCTFactory() {
    }

    public static ICameraManager createCameraManager(ReactApplicationContext reactContext) {
        return new TRCTCameraManager(reactContext);
    }

    /**
     * Unlike the two manager methods, this takes any ReactContext, not only the application
     * context, and its player is typed to ThingCameraView.
     */
    public static ICameraPlayer<ThingCameraView> createCameraPlayer(ReactContext reactContext) {
        return new TRCTCameraPlayer(reactContext);
    }

    public static IMultiCameraManager createMultiCameraManager(ReactApplicationContext reactContext) {
        return new MultiCameraTRCTManager(reactContext);
    }
}
