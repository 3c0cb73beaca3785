/*
 * Declares the speech recognition calls a page can make and the one result method the plugin uses
 * to deliver text. Calls come in pairs that start and stop detection and that turn result
 * listening on and off. getAsrListenerManager is the only call given the audio format and options;
 * every other call names the instance by managerId alone.
 */
package com.calverex.smart.plugin.tuniasrmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniasrmanager.bean.Active;
import com.calverex.smart.plugin.tuniasrmanager.bean.AsrManagerContext;
import com.calverex.smart.plugin.tuniasrmanager.bean.ManagerContext;
import com.calverex.smart.plugin.tuniasrmanager.bean.Received;

/**
 * The calls the TUNIASRManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIASRManagerSpec {
    /**
     * Success carries an untyped ThingPluginResult, so nothing typed comes back from setting up an
     * instance.
     */
    void getAsrListenerManager(ManagerContext managerContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> failure);

    /**
     * The only query here; its success is typed with Active.
     */
    void getAsrActive(AsrManagerContext managerContext, ITUNIChannelCallback<ThingPluginResult<Active>> success, ITUNIChannelCallback<ThingPluginResult> failure);

    /**
     * Pairs with stopDetect; both address the instance by managerId.
     */
    void startDetect(AsrManagerContext asrManagerContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void stopDetect(AsrManagerContext managerContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Pairs with offDetect.
     */
    void onDetect(AsrManagerContext asrManagerContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void offDetect(AsrManagerContext managerContext, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes one Received and no callbacks, so nothing is returned to its caller.
     */
    void Detect(Received data);
}
