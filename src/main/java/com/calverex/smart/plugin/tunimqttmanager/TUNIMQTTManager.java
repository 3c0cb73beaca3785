/*
 * Bridges a single MQTT client to the plugin layer. Calling connect builds or replaces the client,
 * and the subscribe, unsubscribe, publish and disconnect methods all go through that shared field,
 * failing with "client not connected" while it is null. Incoming messages and the connected state
 * are sent as event-bus events tagged with the shared taskId field, which connect's callbacks
 * overwrite with that ConnectBean's taskId. The onMessage, onStateChange, offMessage,
 * offStateChange and disconnect methods only add ids to or remove them from one shared allTaskId
 * set.
 */
package com.calverex.smart.plugin.tunimqttmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.mqtt.MqttAndroidClient;
import com.calverex.smart.mqttclient.mqttv3.DisconnectedBufferOptions;
import com.calverex.smart.mqttclient.mqttv3.IMqttActionListener;
import com.calverex.smart.mqttclient.mqttv3.IMqttDeliveryToken;
import com.calverex.smart.mqttclient.mqttv3.IMqttToken;
import com.calverex.smart.mqttclient.mqttv3.MqttCallback;
import com.calverex.smart.mqttclient.mqttv3.MqttConnectOptions;
import com.calverex.smart.mqttclient.mqttv3.MqttException;
import com.calverex.smart.mqttclient.mqttv3.MqttMessage;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunimqttmanager.bean.ClientBean;
import com.calverex.smart.plugin.tunimqttmanager.bean.ConnectBean;
import com.calverex.smart.plugin.tunimqttmanager.bean.MessageResponse;
import com.calverex.smart.plugin.tunimqttmanager.bean.PublishBean;
import com.calverex.smart.plugin.tunimqttmanager.bean.StateChangeResponse;
import com.calverex.smart.plugin.tunimqttmanager.bean.SubscribeBean;

import java.util.HashSet;
import java.util.Set;

public class TUNIMQTTManager extends ThingBaseUniPlugin implements ITUNIMQTTManagerSpec {

    public TUNIMQTTManager(TUNIContext context) {
        super(context);
    }

    @Override
    public void createMQTTClient(ITUNIChannelCallback<ThingPluginResult> success,
                                 ITUNIChannelCallback<ThingPluginResult> error) {
        // Creates nothing and always reports success; the client is built only in connect.
        TUNIResultUtil.success(success);
    }

    /**
     * Null until the first connect and replaced on each later connect. Calling disconnect does not
     * clear it, so later subscribe or publish calls still reach the old client instead of failing
     * with "client not connected".
     */
    MqttAndroidClient mqttAndroidClient = null;
    @Override
    public void connect(ConnectBean connectBean,
                        ITUNIChannelCallback<ThingPluginResult> success,
                        ITUNIChannelCallback<ThingPluginResult> error) {
        try {
            // Any earlier client is disconnected, with errors ignored, and its resources
            // unregistered before the field is reassigned, so at most one client is held at a
            // time.
            if (mqttAndroidClient != null) {
                try {
                    mqttAndroidClient.disconnect();
                } catch (Exception ignored) {
                }
                mqttAndroidClient.unregisterResources();
            }
            mqttAndroidClient = new MqttAndroidClient(
                    getUniContext().getContext(),
                    "ssl://" + connectBean.host + ":" + connectBean.port,
                    connectBean.clientId
            );
            mqttAndroidClient.setCallback(new MqttCallback() {
                @Override
                public void connectionLost(Throwable cause) {
                }

                // The payload is decoded with the platform default charset. taskId is set just
                // before emitting so that the event carries the taskId given at connect time.
                @Override
                public void messageArrived(String topic, MqttMessage message) {
                    MessageResponse messageResponse = new MessageResponse();
                    messageResponse.topic = topic;
                    messageResponse.message = new String(message.getPayload());
                    taskId = connectBean.taskId;
                    message(messageResponse);
                }

                @Override
                public void deliveryComplete(IMqttDeliveryToken token) {
                }
            });
            // The client reconnects automatically and keeps its session (cleanSession is false),
            // so subscriptions can survive reconnects; the timeout is 15 and the keep-alive 60.
            MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
            mqttConnectOptions.setAutomaticReconnect(true);
            mqttConnectOptions.setCleanSession(false);
            mqttConnectOptions.setConnectionTimeout(15);
            mqttConnectOptions.setKeepAliveInterval(60);
            mqttConnectOptions.setUserName(connectBean.userName);
            // The password is optional and is set only when one is given.
            if (connectBean.password != null) {
                mqttConnectOptions.setPassword(connectBean.password.toCharArray());
            }
            // The connect runs asynchronously with a null user context, so success or error is
            // reported later from this listener, not when connect returns.
            mqttAndroidClient.connect(mqttConnectOptions, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken asyncActionToken) {
                    // Buffering is set up only after the first successful connect. While offline,
                    // up to 5000 outgoing messages are kept in memory, not persisted, and the
                    // oldest are not deleted to make room.
                    DisconnectedBufferOptions disconnectedBufferOptions = new DisconnectedBufferOptions();
                    disconnectedBufferOptions.setBufferEnabled(true);
                    disconnectedBufferOptions.setBufferSize(5000);
                    disconnectedBufferOptions.setPersistBuffer(false);
                    disconnectedBufferOptions.setDeleteOldestMessages(false);
                    mqttAndroidClient.setBufferOpts(disconnectedBufferOptions);
                    StateChangeResponse stateChangeResponse = new StateChangeResponse();
                    // The value 2 is the only state this class ever emits; connectionLost is
                    // empty, so loss or reconnect produces no stateChange event.
                    stateChangeResponse.state = 2;
                    taskId = connectBean.taskId;
                    stateChange(stateChangeResponse);
                    // The caller learns of success only after the state event has been sent.
                    TUNIResultUtil.success(success);
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                    TUNIResultUtil.error(error, TUNIPluginError.INTERNAL_ERROR, exception.getMessage());
                }
            });
        } catch (MqttException e) {
            // A MqttException thrown while building or connecting the client is reported as an error.
            e.printStackTrace();
            // This covers a synchronous MqttException from the connect call; asynchronous failures
            // go through onFailure instead.
            TUNIResultUtil.error(error, TUNIPluginError.INTERNAL_ERROR, e.getMessage());
        }
    }

    @Override
    public void disconnect(ClientBean clientBean,
                           ITUNIChannelCallback<ThingPluginResult> success,
                           ITUNIChannelCallback<ThingPluginResult> error) {
        if (mqttAndroidClient != null) {
            // The id is removed before the disconnect is attempted, so it is gone even if the
            // disconnect fails.
            allTaskId.remove(clientBean.taskId);
            try {
                // The outcome is reported from the listener, after the broker operation completes.
                mqttAndroidClient.disconnect(null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        TUNIResultUtil.success(success);
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        TUNIResultUtil.error(error, TUNIPluginError.INTERNAL_ERROR, exception.getMessage());
                    }
                });
            } catch (MqttException e) {
                e.printStackTrace();
                TUNIResultUtil.error(error, TUNIPluginError.INTERNAL_ERROR, e.getMessage());
            }
        } else {
            TUNIResultUtil.error(error, TUNIPluginError.INTERNAL_ERROR, "client not connected");
        }
    }

    @Override
    public void subscribe(SubscribeBean subscribeBean,
                          ITUNIChannelCallback<ThingPluginResult> success,
                          ITUNIChannelCallback<ThingPluginResult> error) {
        if (mqttAndroidClient != null) {
            try {
                // The subscription uses QoS 0, so each message is delivered at most once.
                mqttAndroidClient.subscribe(subscribeBean.topic, 0, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        TUNIResultUtil.success(success);
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        TUNIResultUtil.error(error, TUNIPluginError.INTERNAL_ERROR, exception.getMessage());
                    }
                });
            } catch (MqttException e) {
                e.printStackTrace();
                TUNIResultUtil.error(error, TUNIPluginError.INTERNAL_ERROR, e.getMessage());
            }
        } else {
            TUNIResultUtil.error(error, TUNIPluginError.INTERNAL_ERROR, "client not connected");
        }
    }

    @Override
    public void unsubscribe(SubscribeBean subscribeBean,
                            ITUNIChannelCallback<ThingPluginResult> success,
                            ITUNIChannelCallback<ThingPluginResult> error) {
        if (mqttAndroidClient != null) {
            try {
                // The topic comes from the same SubscribeBean type that subscribe uses, so one
                // bean shape serves both calls.
                mqttAndroidClient.unsubscribe(subscribeBean.topic, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        TUNIResultUtil.success(success);
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        TUNIResultUtil.error(error, TUNIPluginError.INTERNAL_ERROR, exception.getMessage());
                    }
                });
            } catch (MqttException e) {
                e.printStackTrace();
                TUNIResultUtil.error(error, TUNIPluginError.INTERNAL_ERROR, e.getMessage());
            }
        } else {
            TUNIResultUtil.error(error, TUNIPluginError.INTERNAL_ERROR, "client not connected");
        }
    }

    @Override
    public void publish(PublishBean publishBean,
                        ITUNIChannelCallback<ThingPluginResult> success,
                        ITUNIChannelCallback<ThingPluginResult> error) {
        if (mqttAndroidClient != null) {
            try {
                MqttMessage mqttMessage = new MqttMessage();
                // The text is encoded with the platform default charset, matching the decoding in
                // messageArrived.
                mqttMessage.setPayload(publishBean.message.getBytes());
                mqttAndroidClient.publish(publishBean.topic, mqttMessage, null, new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        TUNIResultUtil.success(success);
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        TUNIResultUtil.error(error, TUNIPluginError.INTERNAL_ERROR, exception.getMessage());
                    }
                });
            } catch (MqttException e) {
                e.printStackTrace();
                TUNIResultUtil.error(error, TUNIPluginError.INTERNAL_ERROR, e.getMessage());
            }
        } else {
            TUNIResultUtil.error(error, TUNIPluginError.INTERNAL_ERROR, "client not connected");
        }
    }

    /**
     * One set is shared by onMessage and onStateChange. For example, calling onMessage with "t1"
     * and then onStateChange with "t1" makes the second call fail because "t1" is already present.
     */
    private final Set<String> allTaskId = new HashSet<>();

    @Override
    public void onMessage(ClientBean clientBean,
                          ITUNIChannelCallback<ThingPluginResult> success,
                          ITUNIChannelCallback<ThingPluginResult> error) {
        // A duplicate id is rejected through the error callback and the set is left unchanged.
        if (allTaskId.contains(clientBean.taskId)) {
            TUNIResultUtil.error(error, TUNIPluginError.INTERNAL_ERROR, "任务已存在");
        } else {
            allTaskId.add(clientBean.taskId);
            TUNIResultUtil.success(success);
        }
    }

    /**
     * Starts as "", so any event sent before connect callbacks run is tagged with an empty id.
     * Only the most recent connect's taskId is held.
     */
    private String taskId = "";

    @Override
    public void message(MessageResponse data) {
        if (getUniContext() != null) {
            // The event name, then the taskId, then the payload are sent; with a null context the
            // message is dropped.
            TUNIEventBus.sendEvent(getUniContext(), "TUNIMQTTManager.message", taskId, data);
        }
    }

    @Override
    public void offMessage(ClientBean clientBean,
                           ITUNIChannelCallback<ThingPluginResult> success,
                           ITUNIChannelCallback<ThingPluginResult> error) {
        // Succeeds even if the id was never registered. Because the set is shared, this also
        // removes an id added through onStateChange.
        allTaskId.remove(clientBean.taskId);
        TUNIResultUtil.success(success);
    }

    @Override
    public void onStateChange(ClientBean clientBean,
                              ITUNIChannelCallback<ThingPluginResult> success,
                              ITUNIChannelCallback<ThingPluginResult> error) {
        // Uses the same duplicate rule and set as onMessage, so an id registered by either method
        // blocks the other.
        if (allTaskId.contains(clientBean.taskId)) {
            TUNIResultUtil.error(error, TUNIPluginError.INTERNAL_ERROR, "任务已存在");
        } else {
            allTaskId.add(clientBean.taskId);
            TUNIResultUtil.success(success);
        }
    }

    @Override
    public void stateChange(StateChangeResponse data) {
        if (getUniContext() != null) {
            // Tagged with the same shared taskId as message events, so both event kinds carry the
            // latest connect's id.
            TUNIEventBus.sendEvent(getUniContext(), "TUNIMQTTManager.stateChange", taskId, data);
        }
    }

    @Override
    public void offStateChange(ClientBean clientBean,
                               ITUNIChannelCallback<ThingPluginResult> success,
                               ITUNIChannelCallback<ThingPluginResult> error) {
        // Removes from the same shared set as offMessage, so it also undoes an onMessage
        // registration with that id.
        allTaskId.remove(clientBean.taskId);
        TUNIResultUtil.success(success);
    }
}
