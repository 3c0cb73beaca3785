/*
 * Bridges the app's MQTT channel to React Native. JS can send a message to a device and get a
 * success or failure callback, register retain-channel listeners that forward matching messages to
 * JS as receiveMqttData events, and subscribe or unsubscribe server topics through the MQTT
 * plugin. Listeners are kept in two maps, one keyed by protocol and one by device and protocol,
 * and registering the same key again replaces the old listener; the methods that change the maps
 * are synchronized. initialize registers the module for lifecycle events so that onHostDestroy can
 * unregister every stored listener from the channel.
 */
package com.calverex.smart.rnplugin.trctmqttmanager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener;
import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.interior.api.IThingMqttPlugin;
import com.calverex.smart.panel.base.utils.PanelActivityParameterUtil;
import com.calverex.smart.panelcaller.utils.DeviceCoreProxy;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TRCTMqttManager extends ReactContextBaseJavaModule implements ITRCTMqttManagerSpec, LifecycleEventListener {

    private final static String TAG = "TRCTMqttManager";

    /**
     * Panel device id, possibly replaced by its parent's id; see getDeviceID.
     */
    private String mDeviceId;
    /**
     * Listeners added by receiverMqttData, at most one per protocol.
     */
    private volatile HashMap<Integer, IThingMqttRetainChannelListener> mqttListenerMap = new HashMap<>();
    /**
     * Listeners added by receiverMqttDataWithDevId, keyed by devId, an em dash and the protocol,
     * e.g. device abc with protocol 5 gives abc—5.
     */
    private volatile HashMap<String, IThingMqttRetainChannelListener> mqttListenerStringMap = new HashMap<>();

    public TRCTMqttManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @ReactMethod(isBlockingSynchronousMethod = false)
    public void sendMqttData(int protocol, ReadableMap param, Callback success, Callback failure) {

        // Sends to the panel's own device id, or to its parent's id when it has one.
        sendMqttDataWithDevId(getDeviceID(), protocol, param, success, failure);

    }

    @Override
    @ReactMethod(isBlockingSynchronousMethod = false)
    public void sendMqttDataWithDevId(String devId, int protocol, ReadableMap param, Callback success, Callback failure) {
        // With a null param nothing is sent and neither callback is invoked.
        if (param != null) {
            DeviceCoreProxy.getMqttChannelInstance().sendDeviceMqttMessage(devId, param.toHashMap(),
                    protocol, new IResultCallback() {
                        // Slot 0 tracks success and slot 1 failure; a React Native callback may be
                        // invoked only once, so repeat onSuccess or onError calls from the channel
                        // are ignored.
                        final int[] calls = new int[] { 0, 0 };

                        @Override
                        public void onError(String code, String error) {
                            if (failure != null && calls[1] == 0) {
                                failure.invoke(TRCTCommonUtil.toErrorResult(error));
                                calls[1] = 1;
                            }
                        }

                        @Override
                        public void onSuccess() {
                            if (success != null && calls[0] == 0) {
                                success.invoke(TRCTCommonUtil.toResult("THING_SUCCESS"));
                                calls[0] = 1;
                            }
                        }
                    });
        }
    }

    @Override
    @ReactMethod(isBlockingSynchronousMethod = false)
    public synchronized void receiverMqttData(int protocol) {
        //刷新会多次调用此接口，并添加多个监听器
        //这里添加相同protocol的监听器会覆盖旧监听器
        if (mqttListenerMap.containsKey(protocol)) {
            // Unregistering from the channel, and not only dropping the map entry, is what stops
            // the replaced listener from still emitting events.
            DeviceCoreProxy.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mqttListenerMap.get(protocol));
            mqttListenerMap.remove(mqttListenerMap.remove(protocol));
        }

        IThingMqttRetainChannelListener mqttListener = new IThingMqttRetainChannelListener() {
            @Override
            public void onMessageReceived(MqttMessageBean mqttMessageBean) {
                // Messages for other protocols or without data are dropped; there is no device
                // filter here, so a message from any device with this protocol reaches JS.
                if (mqttMessageBean.getProtocol() == protocol && mqttMessageBean.getData() != null) {
                    WritableMap pagWriteMap = Arguments.createMap();
                    pagWriteMap.putInt("protocol", mqttMessageBean.getProtocol());
                    // Only the nested data object of the payload is forwarded, after passing
                    // through processMqttData.
                    pagWriteMap.putMap("data",
                            processMqttData(TRCTCommonUtil.parseToWritableMap(mqttMessageBean.getData().getJSONObject("data"))));
                    receiveMqttData(pagWriteMap);
                }
            }
        };
        // The listener is stored after registration so that a later re-registration and
        // onHostDestroy can find it.
        DeviceCoreProxy.getMqttChannelInstance().registerMqttRetainChannelListener(mqttListener);
        mqttListenerMap.put(protocol, mqttListener);
    }

    @Override
    @ReactMethod(isBlockingSynchronousMethod = false)
    public synchronized void receiverMqttDataWithDevId(String devId, int protocol) {
        String mapKey = devId + "—" + protocol;
        // Same replacement as in receiverMqttData, but for one device and protocol pair.
        if (mqttListenerStringMap.containsKey(mapKey)) {
            DeviceCoreProxy.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mqttListenerStringMap.get(mapKey));
            mqttListenerStringMap.remove(mapKey);
        }

        IThingMqttRetainChannelListener mqttListener = new IThingMqttRetainChannelListener() {
            @Override
            public void onMessageReceived(MqttMessageBean mqttMessageBean) {
                JSONObject dataJson = mqttMessageBean.getData();
                if (dataJson == null) return;

                JSONObject dataObj = dataJson.getJSONObject("data");
                if (dataObj == null) return;
                // The device id comes from data.devId and falls back to the message's data id when
                // that field is missing or empty.
                String respDevId = dataObj.getString("devId");
                if (TextUtils.isEmpty(respDevId)) {
                    respDevId = mqttMessageBean.getDataId();
                }

                // Both protocol and device must match; a message whose data has no devId still
                // passes when its data id equals devId.
                if (mqttMessageBean.getProtocol() == protocol && TextUtils.equals(respDevId, devId)) {
                    WritableMap pagWriteMap = Arguments.createMap();
                    pagWriteMap.putInt("protocol", mqttMessageBean.getProtocol());
                    pagWriteMap.putMap("data", processMqttData(TRCTCommonUtil.parseToWritableMap(mqttMessageBean.getData().getJSONObject("data"))));
                    receiveMqttData(pagWriteMap);
                }
            }
        };
        DeviceCoreProxy.getMqttChannelInstance().registerMqttRetainChannelListener(mqttListener);
        mqttListenerStringMap.put(mapKey, mqttListener);
    }

    /**
     * Makes sure the forwarded object has a data key: a payload without one gets an empty map,
     * e.g. {a: 1} becomes {a: 1, data: {}}; a null payload is returned as null.
     */
    private WritableMap processMqttData(WritableMap data) {
        if (data == null || data.hasKey("data")) {
            return data;
        }
        data.putMap("data", Arguments.createMap());
        return data;
    }

    @Override
    @ReactMethod(isBlockingSynchronousMethod = false)
    public void subscribeTopic(String topic, Callback callback, Callback errCb) {
        // Results reach JS as maps: {result: true} on success, {errorCode, errorMsg} on failure.
        IThingMqttPlugin thingMqttPlugin = PluginManager.service(IThingMqttPlugin.class);
        thingMqttPlugin.getMqttServerInstance().subscribe(topic, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                WritableMap data = Arguments.createMap();
                data.putString("errorCode", code);
                data.putString("errorMsg", error);
                errCb.invoke(data);
            }

            @Override
            public void onSuccess() {
                WritableMap data = Arguments.createMap();
                data.putBoolean("result", true);
                callback.invoke(data);
            }
        });
    }

    @Override
    @ReactMethod(isBlockingSynchronousMethod = false)
    public void unSubscribeTopic(String topic, Callback callback, Callback errCb) {
        // Reports results in the same map shapes as subscribeTopic.
        IThingMqttPlugin thingMqttPlugin = PluginManager.service(IThingMqttPlugin.class);
        thingMqttPlugin.getMqttServerInstance().unSubscribe(topic, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                WritableMap data = Arguments.createMap();
                data.putString("errorCode", code);
                data.putString("errorMsg", error);
                errCb.invoke(data);
            }

            @Override
            public void onSuccess() {
                WritableMap data = Arguments.createMap();
                data.putBoolean("result", true);
                callback.invoke(data);
            }
        });
    }

    // rn通信方法
    @Override
    public void receiveMqttData(ReadableMap body) {
        // Emits the body as a receiveMqttData device event; a RuntimeException thrown when
        // emitting before the JS runtime is ready is logged, not passed on.
        if (getReactApplicationContext() != null) {
            try {
                getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                        .emit("receiveMqttData", body);
            } catch (RuntimeException e) {
                L.e(TAG, "java.lang.RuntimeException: Trying to invoke Javascript before CatalystInstance has been set!");
            }
        }
    }

    /**
     * The lookup runs only when no id is cached and an activity exists, and a bean with a parent
     * id has its id replaced by that parent id. With no activity the cached id is reset to an
     * empty string, so the next call made with an activity looks it up again.
     */
    public String getDeviceID() {
        if (TextUtils.isEmpty(mDeviceId) && getCurrentActivity() != null) {
            mDeviceId = PanelActivityParameterUtil.getPanelDeviceID(getCurrentActivity());
            DeviceBean bean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(mDeviceId);
            if (bean != null && !TextUtils.isEmpty(bean.getParentDevId())) {
                mDeviceId = bean.getParentDevId();
            }
        } else if (getCurrentActivity() == null) {
            mDeviceId = "";
        }
        return mDeviceId;

    }

    /**
     * Without this registration the host lifecycle callbacks, and so onHostDestroy, are not
     * delivered to this module.
     */
    @Override
    public void initialize() {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().addLifecycleEventListener(this);
        }
    }


    /**
     * Module name JS uses to reach these methods; the subclass exposes them again under another
     * name.
     */
    @Override
    public String getName() {
        return "TYRCTMqttManager";
    }

    /**
     * Resume and pause take no action, so listeners stay registered while the host is in the
     * background.
     */
    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    /**
     * Synchronized with the register methods so neither map changes while it is being iterated
     * here.
     */
    @Override
    public synchronized void onHostDestroy() {
        if (mqttListenerMap.size() > 0) {
            Iterator<Map.Entry<Integer, IThingMqttRetainChannelListener>> iterator = mqttListenerMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, IThingMqttRetainChannelListener> item = iterator.next();
                DeviceCoreProxy.getMqttChannelInstance().unRegisterMqttRetainChannelListener(item.getValue());
            }


        }

        if (mqttListenerStringMap.size() > 0) {
            Iterator<Map.Entry<String, IThingMqttRetainChannelListener>> iterator = mqttListenerStringMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, IThingMqttRetainChannelListener> item = iterator.next();
                DeviceCoreProxy.getMqttChannelInstance().unRegisterMqttRetainChannelListener(item.getValue());
            }
        }
    }
}
