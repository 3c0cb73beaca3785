/*
 * Gives React Native the camera panel's native side: camera, message and multi-camera features,
 * each as two module classes, plus three view managers for the players. Each call builds new
 * instances, so two packages made from this class hold separate objects.
 */
package com.calverex.smart.camera.rctpackage;

import com.calverex.smart.rnplugin.trctcameramanager.TRCTCameraManager;
import com.calverex.smart.rnplugin.trctcameramanager.ThingRCTCameraManager;
import com.calverex.smart.rnplugin.trctcameramessagemanager.TRCTCameraMessageManager;
import com.calverex.smart.rnplugin.trctcameramessagemanager.ThingRCTCameraMessageManager;
import com.calverex.smart.rnplugin.trctcameramessagemediaplayermanager.TRCTCameraMessageMediaPlayerManager;
import com.calverex.smart.rnplugin.trctcameraplayer.TRCTCameraPlayer;
import com.calverex.smart.rnplugin.trctmulticameramanager.TRCTMultiCameraManager;
import com.calverex.smart.rnplugin.trctmulticameramanager.ThingRCTMultiCameraManager;
import com.calverex.smart.rnplugin.trctthingcameraplayer.TRCTThingCameraPlayer;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.List;

/** The camera panel's native modules and views, each under its TYRCT and, where it has one, TRCT name. */
public class CameraRCTPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Every module gets the React context it runs in. Arrays.asList gives a fixed-size list,
        // so a new module has to go into this argument list.
        return Arrays.<NativeModule>asList(
                new TRCTCameraManager(reactContext),
                new ThingRCTCameraManager(reactContext),
                new TRCTCameraMessageManager(reactContext),
                new ThingRCTCameraMessageManager(reactContext),
                new TRCTMultiCameraManager(reactContext),
                new ThingRCTMultiCameraManager(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // Only the camera player takes the context; the other two managers are built without it.
        return Arrays.<ViewManager>asList(
                new TRCTCameraPlayer(reactContext),
                new TRCTThingCameraPlayer(),
                new TRCTCameraMessageMediaPlayerManager());
    }
}
