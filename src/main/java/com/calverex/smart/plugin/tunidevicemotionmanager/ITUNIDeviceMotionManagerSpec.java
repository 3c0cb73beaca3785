/*
 * Declares the device-orientation calls a plugin answers: start and stop listening, add and drop a
 * change listener, and deliver a reading. Every method except deviceMotionChange reports through a
 * success callback and an error callback.
 */
package com.calverex.smart.plugin.tunidevicemotionmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunidevicemotionmanager.bean.DeviceMotionBean;
import com.calverex.smart.plugin.tunidevicemotionmanager.bean.DeviceMotionChangeBean;

/**
 * The calls the TUNIDeviceMotionManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIDeviceMotionManagerSpec {
    /**
     * The only start call that takes options: the DeviceMotionBean's interval sets how often
     * readings come.
     */
    void startDeviceMotionListening(DeviceMotionBean deviceMotionBean, ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    void stopDeviceMotionListening(ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    void onDeviceMotionChange(ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback);

    /**
     * Takes one alpha, beta and gamma reading and has no callbacks, so it gives nothing back to
     * its caller; onDeviceMotionChange and offDeviceMotionChange add and drop the listener for
     * these readings.
     */
    void deviceMotionChange(DeviceMotionChangeBean responseData);

    void offDeviceMotionChange(ITUNIChannelCallback<ThingPluginResult> callback, ITUNIChannelCallback<ThingPluginResult> errorCallback);
}
