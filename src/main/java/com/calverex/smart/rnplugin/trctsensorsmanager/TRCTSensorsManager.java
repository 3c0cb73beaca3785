/*
 * Bridges one Android sensor type to JavaScript as a React Native module. On initialize it looks
 * up a sensor service and asks it for a sensor manager bound to this module's name and type. The
 * JS-callable methods then start, stop, query and throttle that manager. Sensor events come back
 * through onSensorChanged, which filters by type, drops readings that arrive too close together,
 * packs the values into a map and emits them as an onSensorData device event. The throttle state,
 * lastReading and interval, is shared by setUpdateInterval and onSensorChanged, and initialize
 * must run before any other call can reach the manager.
 */
package com.calverex.smart.rnplugin.trctsensorsmanager;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.SystemClock;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.sensors.api.AbsSensorsService;
import com.calverex.smart.sensors.api.ISensorManager;

public class TRCTSensorsManager extends ReactContextBaseJavaModule implements ITRCTSensorsManagerSpec, LifecycleEventListener, SensorEventListener {

    /**
     * Wall-clock milliseconds of the last accepted reading. It starts at construction time, so
     * with a nonzero interval any event within that many milliseconds of construction is dropped.
     */
    private double lastReading;

    /**
     * Minimum gap in milliseconds between emitted readings. The default of 0 lets every event
     * through.
     */
    private int interval;

    private boolean isResumed;

    private AbsSensorsService mSensorsService;
    private ISensorManager mSensorManager;
    private final int sensorType;
    private final String sensorName;

    public TRCTSensorsManager(ReactApplicationContext reactContext, String name, int type) {
        super(reactContext);
        this.lastReading = System.currentTimeMillis();
        this.sensorType = type;
        this.sensorName = name;
    }

    @Override
    public void initialize() {
        getReactApplicationContext().addLifecycleEventListener(this);
        // If no service is found, mSensorManager stays null. Start, stop and setUpdateInterval
        // then do nothing, and isAvailable rejects.
        mSensorsService = (AbsSensorsService) MicroContext.findServiceByInterface(AbsSensorsService.class.getName());
        if (mSensorsService != null) {
            mSensorManager = mSensorsService.create(getReactApplicationContext(), this.getName(), this.sensorType);
        }
    }

    @Override
    public String getName() {
        return this.sensorName;
    }

    @ReactMethod
    @Override
    public void startUpdates() {
        if(mSensorManager != null) {
            boolean callResult = mSensorManager.startUpdates(this);
            L.d(this.getName(), "startUpdates invoke result: " + callResult);
        }
    }

    @ReactMethod
    @Override
    public void stopUpdates() {
        if(mSensorManager != null) {
            boolean callResult = mSensorManager.stopUpdates(this);
            L.d(this.getName(), "stopUpdates invoke result: " + callResult);
        }
    }

    @ReactMethod
    @Override
    public void isAvailable(Promise promise) {
        if(mSensorManager != null) {
            if (!mSensorManager.isAvailable()) {
                // The two rejections tell apart a manager that reports no hardware from a manager
                // that was never created.
                promise.reject(new RuntimeException("No " + this.getName() + " found"));
                return;
            }
            promise.resolve(this.getName());
        } else {
            promise.reject(new UnsupportedOperationException("ISensorManager Not found"));
        }
    }

    @ReactMethod
    @Override
    public void setUpdateInterval(int newInterval) {
        // The interval is stored even without a manager, because onSensorChanged applies the
        // throttle itself.
        this.interval = newInterval;
        if(mSensorManager != null) {
            mSensorManager.setUpdateInterval(newInterval);
        }
    }

    @Override
    public void onSensorData(ReadableMap sensorData) {
        if (getReactApplicationContext() != null) {
            try {
                getReactApplicationContext()
                        .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("onSensorData", sensorData);
            } catch (java.lang.RuntimeException e) {
                L.e(this.sensorName,"java.lang.RuntimeException: Trying to invoke Javascript before CatalystInstance has been set!");
            }
        }
    }

    private static double sensorTimestampToEpochMilliseconds(long elapsedTime) {
        // Sensor timestamps count nanoseconds on the elapsed-realtime clock, so the offset from
        // the current elapsed time is added to the current wall-clock time. For example, an event
        // 5,000,000 ns older than now gives currentTimeMillis() minus 5.0 ms.
        return System.currentTimeMillis() + (elapsedTime - SystemClock.elapsedRealtimeNanos()) / 1000000.0;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        L.d(this.getName(), "onSensorChanged");
        final int currentType = sensorEvent.sensor.getType();
        // Events from other sensor types are ignored, so each module emits only readings for its
        // own sensor.
        if(currentType != this.sensorType) return;
        final double tempMs = System.currentTimeMillis();
        // With interval 100 and lastReading 1000, an event at 1050 is skipped, and one at 1100 is
        // emitted and moves lastReading to 1100.
        if (tempMs - lastReading >= interval) {
            lastReading = tempMs;

            final WritableMap map = Arguments.createMap();

            // Three-axis sensors send x, y and z, and the barometer sends pressure. Any other type
            // is logged and emits nothing, even though lastReading has already moved forward.
            switch (currentType) {
                case Sensor.TYPE_ACCELEROMETER:
                case Sensor.TYPE_MAGNETIC_FIELD:
                case Sensor.TYPE_GYROSCOPE:
                case Sensor.TYPE_GRAVITY:
                    map.putDouble("x", sensorEvent.values[0]);
                    map.putDouble("y", sensorEvent.values[1]);
                    map.putDouble("z", sensorEvent.values[2]);
                    break;
                case Sensor.TYPE_PRESSURE:
                    map.putDouble("pressure", sensorEvent.values[0]);
                    break;
                default:
                    L.e(this.getName(), "Sensor type '" + currentType + "' not implemented!");
                    return;
            }
            map.putDouble("timestamp", sensorTimestampToEpochMilliseconds(sensorEvent.timestamp));
            map.putString("sensorName", this.getName());
            this.onSensorData(map);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        L.d(this.getName(), "onAccuracyChanged");
    }

    @Override
    public void onHostResume() {
        L.d(this.getName(), "onHostResume");
        isResumed = true;
    }

    @Override
    public void onHostPause() {
        L.d(this.getName(), "onHostPause");
        isResumed = false;
    }

    @Override
    public void onHostDestroy() {
        L.d(this.getName(), "onHostDestroy");
        // Stops listening for lifecycle events and halts sensor updates when the host is
        // destroyed.
        getReactApplicationContext().removeLifecycleEventListener(this);
        stopUpdates();
    }
}
