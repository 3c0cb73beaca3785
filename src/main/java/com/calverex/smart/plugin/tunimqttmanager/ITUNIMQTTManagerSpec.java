/*
 * Declares the MQTT client calls for pages. createMQTTClient takes no bean. Every other call that
 * takes a bean extends ClientBean, so it names the page's task by taskId. onMessage/offMessage and
 * onStateChange/offStateChange turn listening on and off per task. message and stateChange take no
 * callbacks and carry a MessageResponse or a StateChangeResponse.
 */
package com.calverex.smart.plugin.tunimqttmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunimqttmanager.bean.ClientBean;
import com.calverex.smart.plugin.tunimqttmanager.bean.ConnectBean;
import com.calverex.smart.plugin.tunimqttmanager.bean.MessageResponse;
import com.calverex.smart.plugin.tunimqttmanager.bean.PublishBean;
import com.calverex.smart.plugin.tunimqttmanager.bean.StateChangeResponse;
import com.calverex.smart.plugin.tunimqttmanager.bean.SubscribeBean;

/**
 * The calls the TUNIMQTTManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIMQTTManagerSpec {
    /**
     * Takes no bean and so names no task; its result is an untyped ThingPluginResult.
     */
    void createMQTTClient(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    /**
     * ConnectBean adds host, port, client id and credentials on top of the taskId.
     */
    void connect(ConnectBean connectBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    void disconnect(ClientBean clientBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    void subscribe(SubscribeBean subscribeBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    /**
     * Reuses SubscribeBean, so the same taskId and topic that subscribed name what to leave.
     */
    void unsubscribe(SubscribeBean subscribeBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    void publish(PublishBean publishBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    void onMessage(ClientBean clientBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    /**
     * Neither MessageResponse nor the StateChangeResponse of stateChange holds a taskId; each
     * carries only the topic and text, or the state.
     */
    void message(MessageResponse data);

    void offMessage(ClientBean clientBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    void onStateChange(ClientBean clientBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);

    void stateChange(StateChangeResponse data);

    void offStateChange(ClientBean clientBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> error);
}
