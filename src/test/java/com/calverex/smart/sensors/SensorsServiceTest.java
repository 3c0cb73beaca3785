/*
 * Checks that the sensors service found through the route table wraps the phone's SensorManager.
 * An accelerometer is added to Robolectric's shadow SensorManager. The wrapper then reports it
 * available, and its start and stop add the listener to the system manager and take it off again.
 * A gyroscope, which is never added, reports unavailable and refuses to start.
 */
package com.calverex.smart.sensors;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.calverex.smart.api.MicroContext;
import com.calverex.smart.sensors.api.AbsSensorsService;
import com.calverex.smart.sensors.api.ISensorManager;
import com.calverex.smart.wrapper.api.ThingWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SensorsServiceTest {

    /**
     * A listener that ignores every event; the test only checks whether the system manager holds
     * it.
     */
    private final SensorEventListener listener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    @Test
    public void panelsGetAPhoneSensorThroughTheService() {
        ThingWrapper.init(RuntimeEnvironment.getApplication(), null, null);
        Context app = MicroContext.getApplication();
        // The service's manager is created later from the same application, and the sensor is
        // added to this manager's shadow before that happens.
        SensorManager system = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(system).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));

        AbsSensorsService service = MicroContext.findServiceByInterface(AbsSensorsService.class.getName());
        assertNotNull("the route table names the sensors service", service);
        // The name and the sensor type are passed together; the type is what has to match the
        // added sensor.
        ISensorManager accelerometer = service.create(app, "accelerometer", Sensor.TYPE_ACCELEROMETER);
        assertTrue(accelerometer.isAvailable());
        accelerometer.setUpdateInterval(20);
        assertTrue(accelerometer.startUpdates(listener));
        // Starting registers the listener on the system manager itself, and stopping takes it off
        // again.
        assertTrue(shadowOf(system).hasListener(listener));
        assertTrue(accelerometer.stopUpdates(listener));
        assertFalse(shadowOf(system).hasListener(listener));

        ISensorManager missing = service.create(app, "gyroscope", Sensor.TYPE_GYROSCOPE);
        // No gyroscope was added to the shadow, so this manager reports unavailable.
        assertFalse(missing.isAvailable());
        assertFalse("a sensor the phone lacks does not start", missing.startUpdates(listener));
    }
}
