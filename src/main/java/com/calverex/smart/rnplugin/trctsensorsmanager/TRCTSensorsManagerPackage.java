/*
 * Registers the sensor modules with React Native as ten instances of one class, two for each of
 * five sensor types. The two instances of a pair differ only in their JS module name, one prefixed
 * TYRCT and one TRCT, so both names reach the same hardware. Each instance keeps its own throttle
 * state and its own sensor manager, so updates started through one name are not stopped by the
 * other.
 */
package com.calverex.smart.rnplugin.trctsensorsmanager;

import android.hardware.Sensor;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TRCTSensorsManagerPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each name given here becomes the module's JS name through getName and is also passed to
        // the sensor service when the manager is created.
        return Arrays.<NativeModule>asList(
            new TRCTSensorsManager(reactContext, "TYRCTGyroscopeManager", Sensor.TYPE_GYROSCOPE),
            new TRCTSensorsManager(reactContext, "TYRCTAccelerometerManager", Sensor.TYPE_ACCELEROMETER),
            new TRCTSensorsManager(reactContext, "TYRCTMagnetometerManager", Sensor.TYPE_MAGNETIC_FIELD),
            new TRCTSensorsManager(reactContext, "TYRCTBarometerManager", Sensor.TYPE_PRESSURE),
            new TRCTSensorsManager(reactContext, "TYRCTGravityManager", Sensor.TYPE_GRAVITY),

            new TRCTSensorsManager(reactContext, "TRCTGyroscopeManager", Sensor.TYPE_GYROSCOPE),
            new TRCTSensorsManager(reactContext, "TRCTAccelerometerManager", Sensor.TYPE_ACCELEROMETER),
            new TRCTSensorsManager(reactContext, "TRCTMagnetometerManager", Sensor.TYPE_MAGNETIC_FIELD),
            new TRCTSensorsManager(reactContext, "TRCTBarometerManager", Sensor.TYPE_PRESSURE),
            new TRCTSensorsManager(reactContext, "TRCTGravityManager", Sensor.TYPE_GRAVITY)
        );
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // No native views are provided.
        return Collections.emptyList();
    }

}
