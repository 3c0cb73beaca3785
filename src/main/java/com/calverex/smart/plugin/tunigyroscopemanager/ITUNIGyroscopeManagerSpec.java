/*
 * Declares the gyroscope calls. startGyroscope, stopGyroscope, onGyroscopeChange and
 * offGyroscopeChange each answer through success and failure callbacks, while gyroscopeChange
 * takes one reading and no callbacks, the shape of an event sent out.
 */
package com.calverex.smart.plugin.tunigyroscopemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunigyroscopemanager.bean.GyroscopeBean;
import com.calverex.smart.plugin.tunigyroscopemanager.bean.GyroscopeChangeBean;

/**
 * The calls the TUNIGyroscopeManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIGyroscopeManagerSpec {
    void startGyroscope(GyroscopeBean props, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> faild);

    void stopGyroscope(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> faild);

    /**
     * Takes no bean; this call and offGyroscopeChange only switch the reading events on or off.
     */
    void onGyroscopeChange(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> faild);

    void gyroscopeChange(GyroscopeChangeBean data);

    void offGyroscopeChange(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> faild);
}
