package com.calverex.smart.sensors.api;

import android.hardware.SensorEventListener;

/**
 * One phone sensor a panel reads: whether it is there, its rate, and starting/stopping updates.
 */
public interface ISensorManager {
    boolean startUpdates(SensorEventListener l);

    boolean stopUpdates(SensorEventListener l);

    boolean isAvailable();

    void setUpdateInterval(int newInterval);
}
