/*
 * Factory service: each create call builds and returns a new ThingSensorManager for the given
 * context, sensor name and sensor type, with nothing cached between calls.
 */
package com.calverex.smart.sensors;

import android.content.Context;

import com.calverex.smart.sensors.api.AbsSensorsService;
import com.calverex.smart.sensors.api.ISensorManager;

public class SensorsService extends AbsSensorsService {

    @Override
    public ISensorManager create(Context context, String sensorName, int sensorType) {
        ThingSensorManager sensorManager = new ThingSensorManager(context, sensorName,
                sensorType);
        return sensorManager;
    }
}
