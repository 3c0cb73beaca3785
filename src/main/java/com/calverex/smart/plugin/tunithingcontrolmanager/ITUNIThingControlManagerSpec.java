/*
 * Declares the thing-model calls a page can make about a device: asking whether it supports a
 * thing model, fetching that model again, reading it, sending it messages, and subscribing or
 * unsubscribing to its messages. Each request call takes a params bean and two callbacks. The
 * success callback's ThingPluginResult is typed with a response bean where the call returns data,
 * and the fail callback's result is always untyped. onReceivedThingModelMessage differs from the
 * rest: it takes only a message body and no callbacks.
 */
package com.calverex.smart.plugin.tunithingcontrolmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunithingcontrolmanager.bean.DeviceIsSupportThingModelParams;
import com.calverex.smart.plugin.tunithingcontrolmanager.bean.DeviceIsSupportThingModelResponse;
import com.calverex.smart.plugin.tunithingcontrolmanager.bean.GetDeviceThingModelInfoParams;
import com.calverex.smart.plugin.tunithingcontrolmanager.bean.GetDeviceThingModelInfoResponse;
import com.calverex.smart.plugin.tunithingcontrolmanager.bean.OnReceivedThingModelMessageBody;
import com.calverex.smart.plugin.tunithingcontrolmanager.bean.PublishThingModelMessageParams;
import com.calverex.smart.plugin.tunithingcontrolmanager.bean.SubscribeReceivedThingModelMessageParams;
import com.calverex.smart.plugin.tunithingcontrolmanager.bean.UnSubscribeReceivedThingModelMessageParams;
import com.calverex.smart.plugin.tunithingcontrolmanager.bean.UpdateThingModelInfoParams;

/**
 * The calls the TUNIThingControlManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIThingControlManagerSpec {
    /**
     * The success result wraps DeviceIsSupportThingModelResponse, whose isSupport answers for
     * params.devId.
     */
    void deviceIsSupportThingModel(DeviceIsSupportThingModelParams params, ITUNIChannelCallback<ThingPluginResult<DeviceIsSupportThingModelResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Named by product id and version rather than by device id, and its success result carries no
     * typed data.
     */
    void updateDeviceThingModelInfo(UpdateThingModelInfoParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The success result wraps the whole model, whose services each hold lists of actions,
     * properties and events.
     */
    void getDeviceThingModelInfo(GetDeviceThingModelInfoParams params, ITUNIChannelCallback<ThingPluginResult<GetDeviceThingModelInfoResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The type in params says whether payload is a property, action or event message; the success
     * result carries no typed data.
     */
    void publishThingModelMessage(PublishThingModelMessageParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Subscribe and unsubscribe each take only a device id, and neither success result carries
     * data.
     */
    void subscribeReceivedThingModelMessage(SubscribeReceivedThingModelMessageParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void unSubscribeReceivedThingModelMessage(UnSubscribeReceivedThingModelMessageParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Has no callback to answer through, so the body's type and payload are all it is given.
     */
    void onReceivedThingModelMessage(OnReceivedThingModelMessageBody bean);
}
