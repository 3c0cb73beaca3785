/*
 * Streams device orientation readings to the plugin's script side as event bus events.
 * startDeviceMotionListening registers this object on the default orientation sensor at the
 * requested rate. onDeviceMotionChange and offDeviceMotionChange only toggle a flag that decides
 * whether each reading is forwarded, so events flow only after both have been called.
 * stopDeviceMotionListening and container destruction unregister the listener.
 */
package com.calverex.smart.plugin.tunidevicemotionmanager;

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
import com.calverex.smart.plugin.tunidevicemotionmanager.bean.DeviceMotionBean;
import com.calverex.smart.plugin.tunidevicemotionmanager.bean.DeviceMotionChangeBean;

public class TUNIDeviceMotionManager extends ThingBaseUniPlugin implements SensorEventListener, ITUNIDeviceMotionManagerSpec {

    /**
     * Null until the first start call, which caches it for all later calls; stop reports an error
     * while it is still null.
     */
    private SensorManager mSensorManager;

    /**
     * Starts false, so readings that arrive before onDeviceMotionChange are dropped.
     */
    private boolean isOnListener = false;

    public TUNIDeviceMotionManager(TUNIContext context) {
        super(context);
    }

    @Override
    public void startDeviceMotionListening(DeviceMotionBean deviceMotionBean, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // The sensor manager is fetched once and cached, but the default orientation sensor is
        // looked up again on every call.
        Sensor orientationSensor = null;
        if (mSensorManager == null) {
            //1.获取传感器管理器的实例
            mSensorManager = (SensorManager) getUniContext().getContext().getSystemService(Context.SENSOR_SERVICE);

            if(mSensorManager != null) {
                //2.通过传感器管理器获得一个默认的传感器
                orientationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            }

        } else {
            //2.通过传感器管理器获得一个默认的传感器
            orientationSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }

        // "ui", "game" and "normal" map to the matching SensorManager delay and any other string
        // keeps NORMAL; the interval must not be null, since switching on a null String throws
        // NullPointerException.
        int samplingPeriodUs = SensorManager.SENSOR_DELAY_NORMAL;
        switch (deviceMotionBean.interval) {
            case "ui":
                samplingPeriodUs = SensorManager.SENSOR_DELAY_UI;
                break;
            case "game":
                samplingPeriodUs = SensorManager.SENSOR_DELAY_GAME;
                break;
            case "normal":
                samplingPeriodUs = SensorManager.SENSOR_DELAY_NORMAL;
                break;
            default:
                break;
        }
        if(mSensorManager != null && orientationSensor != null) {
            //3.注册监听器，并指定传感器采集时间属性
            mSensorManager.registerListener(this, orientationSensor, samplingPeriodUs);
            TUNIResultUtil.success(callback);
        } else {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_SENSORS_INIT_ERROR);
        }
    }

    @Override
    public void stopDeviceMotionListening(ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        //注销Sensor
        if(mSensorManager != null) {
            // unregisterListener(this) removes this listener from every sensor it was registered
            // on.
            mSensorManager.unregisterListener(this);
            TUNIResultUtil.success(callback);
        } else {
            TUNIResultUtil.error(errorCallback, TUNIPluginError.BASEKIT_SENSORS_INIT_ERROR);
        }
    }

    @Override
    public void onDeviceMotionChange(ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        // Only enables forwarding; the sensor still has to be registered by
        // startDeviceMotionListening for readings to arrive.
        isOnListener = true;
        TUNIResultUtil.success(callback);
    }

    @Override
    public void deviceMotionChange(DeviceMotionChangeBean responseData) {
        if(getUniContext()!=null){
            TUNIEventBus.sendEvent(getUniContext(), "TUNIDeviceMotionManager.deviceMotionChange", responseData);
        }
    }

    @Override
    public void offDeviceMotionChange(ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback) {
        isOnListener = false;
        TUNIResultUtil.success(callback);
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if(isOnListener){
            DeviceMotionChangeBean changeBean = new DeviceMotionChangeBean();
            // For the orientation sensor, values 0, 1 and 2 are azimuth, pitch and roll in
            // degrees, sent as alpha, beta and gamma.
            changeBean.alpha = sensorEvent.values[0];
            changeBean.beta = sensorEvent.values[1];
            changeBean.gamma = sensorEvent.values[2];
            deviceMotionChange(changeBean);
        }
    }

    /**
     * Accuracy changes are ignored; only the readings matter here.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    @Override
    public void onContainerDestroy() {
        // Unregisters after the base cleanup so the sensor stops sending readings to a plugin
        // whose container is gone.
        super.onContainerDestroy();
        //注销Sensor
        if(mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }
}
