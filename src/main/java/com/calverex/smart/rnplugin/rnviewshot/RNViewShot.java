package com.calverex.smart.rnplugin.rnviewshot;

import com.facebook.react.bridge.ReactApplicationContext;

import fr.greweb.reactnativeviewshot.RNViewShotModule;

/**
 * The view shot module (JS name "RNViewShot": captureRef, captureScreen, releaseCapture) of the npm
 * package react-native-view-shot, whose Android source the build compiles (tools/android-res.sh).
 */
public class RNViewShot extends RNViewShotModule {

    public RNViewShot(ReactApplicationContext reactContext) {
        super(reactContext);
    }
}
