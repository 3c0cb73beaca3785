/*
 * Streams gyroscope readings to the page as events. startGyroscope registers this object with
 * Android's SensorManager, and stopGyroscope unregisters it. onGyroscopeChange and
 * offGyroscopeChange only toggle whether incoming readings are forwarded. So events reach the page
 * only while the sensor is registered and the flag is on. Each reading is sent on the event bus
 * under a fixed event name. Container teardown unregisters the listener.
 */
package com.calverex.smart.plugin.tunigyroscopemanager;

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
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunigyroscopemanager.bean.GyroscopeBean;
import com.calverex.smart.plugin.tunigyroscopemanager.bean.GyroscopeChangeBean;

/**
 * Gyroscope
 *
 */
public class TUNIGyroscopeManager extends ThingBaseUniPlugin implements ITUNIGyroscopeManagerSpec, SensorEventListener {

    /**
     * Fetched the first time startGyroscope runs and reused afterwards; the sensor is looked up
     * only in that same first fetch.
     */
    private SensorManager mSensorManager;
    private Sensor mSensor;
    /**
     * Gate read on each sensor callback; set by onGyroscopeChange and cleared by
     * offGyroscopeChange, independent of registration.
     */
    private boolean isOnListener;

    public TUNIGyroscopeManager(TUNIContext uniInstance) {
        super(uniInstance);
    }

    @Override
    public void startGyroscope(GyroscopeBean props, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> faild) {
        if (mSensorManager == null) {
            mSensorManager = (SensorManager) getUniContext().getContext().getSystemService(Context.SENSOR_SERVICE);
            if (mSensorManager != null) {
                mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
            }
        }

        int rate;
        // The interval string chooses the delivery rate: "ui" gives SENSOR_DELAY_UI, "game" gives
        // SENSOR_DELAY_GAME, and any other value, such as "normal", falls to SENSOR_DELAY_NORMAL.
        switch (props.interval) {
            case "ui":
                rate = SensorManager.SENSOR_DELAY_UI;
                break;
            case "game":
                rate = SensorManager.SENSOR_DELAY_GAME;
                break;
            default:
                rate = SensorManager.SENSOR_DELAY_NORMAL;
                break;
        }

        // Fails when the device has no gyroscope or no sensor service, so the caller learns
        // registration did not happen.
        if (mSensorManager != null && mSensor != null) {
            mSensorManager.registerListener(this, mSensor, rate);
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(faild, TUNIPluginError.BASEKIT_SENSORS_INIT_ERROR);
        }
    }

    @Override
    public void stopGyroscope(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> faild) {
        if (mSensorManager != null && mSensor != null) {
            // Removes this listener from every sensor it was registered for; the forwarding flag
            // is left as it is.
            mSensorManager.unregisterListener(this);
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(faild, TUNIPluginError.BASEKIT_SENSORS_INIT_ERROR);
        }
    }

    @Override
    public void onGyroscopeChange(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> faild) {
        isOnListener = true;
        TUNIResultUtil.success(success);
    }

    @Override
    public void gyroscopeChange(GyroscopeChangeBean data) {
        if (getUniContext() != null) {
            // The null check keeps a late sensor callback from sending through a context that is
            // already gone.
            TUNIEventBus.sendEvent(getUniContext(), "TUNIGyroscopeManager.gyroscopeChange", data);
        }
    }

    @Override
    public void offGyroscopeChange(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> faild) {
        isOnListener = false;
        TUNIResultUtil.success(success);
    }


    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        // Readings arrive whenever registered, but are dropped unless the page has opted in.
        if (isOnListener) {
            GyroscopeChangeBean data = new GyroscopeChangeBean();
            // Per Android, values 0 to 2 are rotation rates around the x, y and z axes in radians
            // per second.
            data.x = sensorEvent.values[0];
            data.y = sensorEvent.values[1];
            data.z = sensorEvent.values[2];
            gyroscopeChange(data);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onContainerDestroy() {
        // Unregistering here stops sensor callbacks from reaching this plugin after its container
        // ends.
        super.onContainerDestroy();
        if (mSensorManager != null && mSensor != null) {
            mSensorManager.unregisterListener(this);
        }
    }
}
