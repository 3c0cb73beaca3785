/*
 * Exposes the device accelerometer to a plugin container: startAccelerometer registers this object
 * as a sensor listener, and each reading becomes an accelerometerChange event on TUNIEventBus.
 * Readings are forwarded only while onAccelerometerChange has set the listening flag and
 * offAccelerometerChange has not cleared it, so callers need both the start and the on-call, in
 * either order. stopAccelerometer and onContainerDestroy unregister the listener, and the
 * SensorManager is fetched lazily on the first start.
 */
package com.calverex.smart.plugin.tuniaccelerometermanager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniaccelerometermanager.bean.AccelerometerBean;
import com.calverex.smart.plugin.tuniaccelerometermanager.bean.AccelerometerChangeBean;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;

public class TUNIAccelerometerManager extends ThingBaseUniPlugin implements ITUNIAccelerometerManagerSpec, SensorEventListener {
    private SensorManager mSensorManager;
    /**
     * Gates forwarding in onSensorChanged; registration alone sends no events.
     */
    private boolean isOnListener;

    public TUNIAccelerometerManager(TUNIContext uniContext) {
        super(uniContext);
    }

    @Override
    public void startAccelerometer(AccelerometerBean entity, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        if (mSensorManager == null){
            mSensorManager = (SensorManager) getUniContext().getContext().getSystemService(Context.SENSOR_SERVICE);
        }
        Sensor sensor = null;
        if (mSensorManager != null) {
            sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        // game maps to SENSOR_DELAY_GAME, ui to SENSOR_DELAY_UI, and any other string to
        // SENSOR_DELAY_NORMAL; a null interval throws NullPointerException, as any switch on a
        // null String does.
        int delay;
        switch (entity.interval){
            case "game":
                delay = SensorManager.SENSOR_DELAY_GAME;
                break;
            case "ui":
                delay = SensorManager.SENSOR_DELAY_UI;
                break;
            default:
                delay = SensorManager.SENSOR_DELAY_NORMAL;
                break;
        }

        // Reports BASEKIT_SENSORS_INIT_ERROR when the sensor service or an accelerometer is
        // unavailable, so nothing is registered.
        if (mSensorManager != null && sensor != null) {
            mSensorManager.registerListener(this, sensor, delay);
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_SENSORS_INIT_ERROR);
        }
    }

    @Override
    public void stopAccelerometer(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        // Errors only if no start ever obtained the SensorManager; after that, stopping reports
        // success even when nothing is registered.
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(error, TUNIPluginError.BASEKIT_SENSORS_INIT_ERROR);
        }
    }

    @Override
    public void onAccelerometerChange(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        isOnListener = true;
        TUNIResultUtil.success(success);
    }

    @Override
    public void accelerometerChange(AccelerometerChangeBean data) {
        // Skips sending when there is no container context.
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIAccelerometerManager.accelerometerChange", data);
        }
    }

    @Override
    public void offAccelerometerChange(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error) {
        isOnListener = false;
        TUNIResultUtil.success(success);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (isOnListener) {
            AccelerometerChangeBean changeBean = new AccelerometerChangeBean();
            // For an accelerometer event, values holds the acceleration along the device's x, y
            // and z axes in m/s².
            changeBean.x = event.values[0];
            changeBean.y = event.values[1];
            changeBean.z = event.values[2];
            accelerometerChange(changeBean);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        // Unregisters so the sensor stops delivering readings to this plugin once its container is
        // destroyed.
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }
}
