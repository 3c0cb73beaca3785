/*
 * Every method except accelerometerChange answers through one success and one error callback.
 * accelerometerChange takes a reading and returns nothing.
 */
package com.calverex.smart.plugin.tuniaccelerometermanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniaccelerometermanager.bean.AccelerometerBean;
import com.calverex.smart.plugin.tuniaccelerometermanager.bean.AccelerometerChangeBean;

/**
 * The calls the TUNIAccelerometerManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIAccelerometerManagerSpec {
    /**
     * The rate comes from entity.interval, one of the names listed on AccelerometerBean.
     */
    void startAccelerometer(AccelerometerBean entity, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    void stopAccelerometer(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    void onAccelerometerChange(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    /**
     * Has no callback, so a failure while handling a reading has no channel back to the sender.
     */
    void accelerometerChange(AccelerometerChangeBean data);

    void offAccelerometerChange(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);
}
