/*
 * Wraps the Android SensorManager for one sensor type. The constructor looks up the default sensor
 * once, startUpdates and stopUpdates register or unregister a listener against that sensor, and
 * isAvailable reports whether the lookup found one. setUpdateInterval only stores a value that the
 * next startUpdates call reads, so it must be called before starting for it to take effect.
 */
package com.calverex.smart.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.sensors.api.ISensorManager;

import java.util.Arrays;
import java.util.List;

public class ThingSensorManager implements ISensorManager {

    private static final String TAG = "ThingSensorManager";

    /**
     * The four platform delay constants. An interval equal to one of them is passed to
     * registerListener unchanged; any other value is scaled by 1000, because registerListener
     * reads a non-constant period in microseconds.
     */
    private static final List<Integer> intervals = Arrays.asList(SensorManager.SENSOR_DELAY_NORMAL,
            SensorManager.SENSOR_DELAY_UI, SensorManager.SENSOR_DELAY_GAME, SensorManager.SENSOR_DELAY_FASTEST);

    private final SensorManager sensorManager;

    private Sensor sensor;

     private final String sensorName;

    private final int sensorType;

    private int interval = SensorManager.SENSOR_DELAY_NORMAL;

    public ThingSensorManager(Context context, String sensorName, int sensorType) {
         this.sensorName = sensorName;
        this.sensorType = sensorType;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // sensor stays null when the system service is missing or the device has no sensor of
            // this type, and every later call checks it.
            sensor = sensorManager.getDefaultSensor(sensorType);
        }
    }

    @Override
    public boolean startUpdates(SensorEventListener l) {
        boolean callResult = false;
        if (sensorManager != null && sensor != null) {
            int tmp = interval;
            String info = TAG + sensorName;
            L.d(info, "interval: " + interval);
            // Example: after setUpdateInterval(20), 20 is not a delay constant, so the sensor is
            // registered with 20000 microseconds; SENSOR_DELAY_UI is passed through as is.
            if (!intervals.contains(interval)) {
                tmp = interval * 1000; /*转化为微秒*/
            }
            sensorManager.registerListener(l, sensor, tmp);
            callResult = true;
        } else {
            String info = TAG + sensorName;
            // Only used for the log text. Here it is always false, since this branch runs only
            // when sensor is null: sensor is never assigned when sensorManager is null.
            boolean isAvailable = isAvailable();
            String msg = "startUpdates failed, because isAvailable: " + isAvailable
                    + ", It is recommended to call Method: isAvailable() first!";
            L.e(info, msg);
        }
        return callResult;
    }

    @Override
    public boolean stopUpdates(SensorEventListener l) {
        boolean callResult = false;
        if (sensorManager != null && sensor != null) {
            sensorManager.unregisterListener(l, sensor);
            callResult = true;
        } else {
            String info = TAG + sensorName;
            boolean isAvailable = isAvailable();
            String msg = "stopUpdates failed, because isAvailable: " + isAvailable
                    + ", It is recommended to call Method: isAvailable() first!";
            L.e(info, msg);
        }
        return callResult;
    }

    @Override
    public boolean isAvailable() {
        boolean callResult = false;
        callResult = sensor != null;
        return callResult;
    }

    @Override
    public void setUpdateInterval(int newInterval) {
        // No range check is made. The value affects only the next startUpdates, not a listener
        // that is already registered.
        interval = newInterval;
    }
}
