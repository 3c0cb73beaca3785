package com.calverex.smart.sensors.api;

import android.content.Context;

import com.calverex.smart.api.service.MicroService;

/**
 * The sensors bundle's service: gives a manager of one phone sensor by its Android sensor type.
 */
public abstract class AbsSensorsService extends MicroService {

    public abstract ISensorManager create(Context context, String sensorName, int sensorType);
}
