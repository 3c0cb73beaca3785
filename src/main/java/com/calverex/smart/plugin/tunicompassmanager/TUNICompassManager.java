/*
 * Turns magnetic-field sensor readings into "TUNICompassManager.compassChange" events on the
 * plugin event bus. startCompass registers this object as the sensor listener, and stopCompass
 * unregisters it. onCompassChange and offCompassChange only toggle a flag that decides whether
 * sensor callbacks are forwarded. Events flow only after both startCompass and onCompassChange
 * have been called. A single CompassChangeBean is mutated and resent for each reading.
 */
package com.calverex.smart.plugin.tunicompassmanager;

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
import com.calverex.smart.plugin.tunicompassmanager.bean.CompassChangeBean;

import org.jetbrains.annotations.NotNull;

public class TUNICompassManager extends ThingBaseUniPlugin implements ITUNICompassManagerSpec, SensorEventListener {

    /**
     * One instance is reused, so each event carries the same object with its direction and
     * accuracy overwritten.
     */
    private final CompassChangeBean changeBean = new CompassChangeBean();
    private SensorManager mSensorManager;
    /**
     * Gates forwarding only. The sensor stays registered whatever this flag's value.
     */
    private boolean isOnListener;

    public TUNICompassManager(TUNIContext context) {
        super(context);
    }

    /**
     * start Compass
     */
    @Override
    public void startCompass(@NotNull ITUNIChannelCallback<ThingPluginResult> success, @NotNull ITUNIChannelCallback<ThingPluginResult> failure) {
        // The manager is stored even when no magnetic sensor exists, so a later stopCompass still
        // succeeds after a failed start.
        mSensorManager = (SensorManager) getUniContext().getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor mMagneticField = null;
        if(mSensorManager!=null){
            mMagneticField = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }
        if(mSensorManager!=null && mMagneticField!=null) {
            // Calling startCompass again registers the same listener again without unregistering
            // it first.
            mSensorManager.registerListener(this, mMagneticField, SensorManager.SENSOR_DELAY_NORMAL);
            TUNIResultUtil.success(success);
        }else{
            TUNIResultUtil.error(failure, TUNIPluginError.BASEKIT_SENSORS_INIT_ERROR);
        }
    }

    /**
     * stop Compass
     */
    @Override
    public void stopCompass(@NotNull ITUNIChannelCallback<ThingPluginResult> success, @NotNull ITUNIChannelCallback<ThingPluginResult> failure) {
        // Fails only when startCompass was never called, since that is the only place
        // mSensorManager is set.
        if(mSensorManager!=null){
            mSensorManager.unregisterListener(this);
            TUNIResultUtil.success(success);
        }else{
            TUNIResultUtil.error(failure, TUNIPluginError.BASEKIT_SENSORS_INIT_ERROR);
        }
    }

    @Override
    public void onCompassChange(@NotNull ITUNIChannelCallback<ThingPluginResult> success, @NotNull ITUNIChannelCallback<ThingPluginResult> failure) {
        // This only enables forwarding. No readings arrive until startCompass has registered the
        // listener.
        isOnListener = true;
        TUNIResultUtil.success(success);
    }

    @Override
    public void compassChange(@NotNull CompassChangeBean data) {
        // With no plugin context, the reading is silently dropped.
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNICompassManager.compassChange", data);
        }
    }

    @Override
    public void offCompassChange(@NotNull ITUNIChannelCallback<ThingPluginResult> success, @NotNull ITUNIChannelCallback<ThingPluginResult> failure) {
        isOnListener = false;
        TUNIResultUtil.success(success);
    }


    @Override
    public void onSensorChanged(SensorEvent event) {
        if (isOnListener) {
            // The direction comes from the first value of the sensor event, and the accuracy from
            // the event itself, before the bean is sent.
            changeBean.direction = event.values[0];
            setAccuracy(event.accuracy);
            compassChange(changeBean);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Resends the last direction with the new accuracy. Before any reading, direction keeps
        // the bean's initial value.
        if (isOnListener) {
            setAccuracy(accuracy);
            compassChange(changeBean);
        }
    }

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    /**
     * Maps Android's sensor status constants (NO_CONTACT -1, UNRELIABLE 0, LOW 1, MEDIUM 2, HIGH
     * 3) to strings. Any other value, for example 5, becomes "unknown5".
     */
    public void setAccuracy(int accuracy) {
        switch (accuracy) {
            case -1:
                changeBean.accuracy = "no_contact";
                break;
            case 0:
                changeBean.accuracy = "unreliable";
                break;
            case 1:
                changeBean.accuracy = "low";
                break;
            case 2:
                changeBean.accuracy = "medium";
                break;
            case 3:
                changeBean.accuracy = "high";
                break;
            default:
                changeBean.accuracy = "unknown"+accuracy;
        }
    }
}
