/*
 * Connects a script-side plugin context to the device SDK services that PluginManager supplies, in
 * two directions. Request methods check the device id, look up a service or the cached DeviceBean,
 * call the SDK, and answer through TUNIResultUtil success or fail callbacks. Event sources are the
 * retained MQTT channel, transfer-channel data and connection state, gateway sub-device listeners
 * and one static global device listener. Their events become beans that go out through
 * TUNIEventBus as "TUNIDeviceControlManager.<name>" events. Per-instance filters (deviceSet,
 * protocolSet, deviceList, topicList) and the static devListenerMap decide which events reach this
 * instance. The constructor registers the listeners and starts the transfer connection, and
 * onContainerDestroy takes them down again.
 */
package com.calverex.smart.plugin.tunidevicecontrolmanager;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.os.ThingOSDevice;
import com.calverex.sdk.yu.api.IYuNodeQueryListener;
import com.calverex.sdk.yu.api.IYuPlugin;
import com.calverex.smart.android.blemesh.IMeshCommonControl;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice;
import com.calverex.smart.android.common.utils.HexUtil;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.device.api.IPropertyCallback;
import com.calverex.smart.android.device.api.ISubDeviceReplaceCallback;
import com.calverex.smart.android.mqtt.IThingMqttChannel;
import com.calverex.smart.android.mqtt.IThingMqttInterceptListener;
import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.calverex.smart.dp.extended.AbsExtendedDpService;
import com.calverex.smart.dp.extended.RuleChangeCallback;
import com.calverex.smart.dp.extended.bean.DpTranslateRule;
import com.calverex.smart.dp.parser.api.IDeviceDpParser;
import com.calverex.smart.dp.parser.api.IDpParser;
import com.calverex.smart.dp.parser.api.INumDp;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.home.sdk.callback.IThingTransferCallback;
import com.calverex.smart.interior.api.IAppDpParserPlugin;
import com.calverex.smart.interior.api.IThingBlueMeshPlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingMqttPlugin;
import com.calverex.smart.interior.device.bean.CommunicationEnum;
import com.calverex.smart.interior.mqtt.IMqttServerStatusCallback;
import com.calverex.smart.mesh.BlueMeshService;
import com.calverex.smart.mesh.IBlueMeshMoreManager;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.AdvancedCapabilityParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.Device;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DeviceInfo;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DeviceListListenerParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DeviceListReq;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DeviceListResp;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DeviceNameParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DeviceOnline;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DeviceOnlineParam;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DeviceOnlineTypeResponse;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DeviceProperties;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DeviceProperty;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DevicePropertyCB;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DpsChanged;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.DpsPublish;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.GeneralArrayStringResponse;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.JobIdModel;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.JobModel;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.LanMessageParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.LowPowerDeviceAwakeParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.LowPowerDeviceAwakeResponse;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.MQTTDeviceListenerParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.MQTTProtocolListenerParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.MQTransferDataBean;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.Mesh;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.MqttConnectStateResponse;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.MqttMessage;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.MqttResponse;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.OnDeviceRemovedBody;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.Online;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.OriginalDps;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.Product;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.ProductInfo;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.QueryDps;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.ReplaceDeviceModel;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.SocketMessage;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.SocketResponse;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.SubDevReplaceRequestResult;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.SubDevReplaceResult;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.SubDeviceIdList;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.SubDeviceReplaceParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.SubscribeDeviceRemovedParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.SyncDeviceInfoParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.TopicListListenerParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.TranslateAdvancedCapability;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.TranslateAdvancedCapabilityParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.TranslateAdvancedCapabilityResponse;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.UnSubscribeDeviceRemovedParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.bean.YuNetStateParams;
import com.calverex.smart.plugin.tunidevicecontrolmanager.utils.DeviceDpsUtils;
import com.calverex.smart.plugin.tunidevicecontrolmanager.utils.DeviceInfoWrapUtils;
import com.calverex.smart.plugin.tunidevicecontrolmanager.utils.ShakeAndVoiceHolder;
import com.calverex.smart.sdk.api.IDevExtendListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.ISubDevListener;
import com.calverex.smart.sdk.api.ISubDeviceReplace;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.api.IThingDeviceOperator;
import com.calverex.smart.sdk.api.IThingGateway;
import com.calverex.smart.sdk.api.WifiSignalListener;
import com.calverex.smart.sdk.api.bluemesh.IBlueMeshManager;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.SubDevTransferDetail;
import com.calverex.smart.sdk.enums.DPEventSrcEnum;
import com.calverex.smart.sdk.enums.LowPowerAwakeRsp;
import com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Most state here belongs to one instance. The static devListenerMap and the static global
 * listener are shared by all instances, and that sharing is how one global device event reaches
 * every manager that listed the device.
 */
public class TUNIDeviceControlManager extends ThingBaseUniPlugin implements ITUNIDeviceControlManagerSpec {
    /**
     * Keys are the device id joined to a purpose tag, for example "d1" + "TAG_REMOVE_LISTENER"
     * gives "d1TAG_REMOVE_LISTENER". One device can therefore hold separate instances for separate
     * purposes. Only getThingDevice fills this map, and onContainerDestroy empties it.
     */
    private final Map<String, IThingDevice> thingDeviceCache = new ConcurrentHashMap<>();
    /**
     * Holds the ids from the most recent registerDeviceListListener call; each call replaces the
     * contents rather than appending. The removal listener installed by subscribeDeviceRemoved
     * skips any id found here.
     */
    private final List<String> deviceList = new ArrayList<>();
    /**
     * Device ids whose retained-channel MQTT messages are forwarded as onMqttMessageReceived. It
     * is a plain HashSet with no locking.
     */
    private final Set<String> deviceSet = new HashSet<>();
    /**
     * Protocol numbers used as a second filter: a retained-channel message is forwarded when its
     * data id is in deviceSet or its protocol is in this set.
     */
    private final Set<Integer> protocolSet = new HashSet<>();
    /**
     * Topics subscribed through mqSingleTransfer, kept so that unregisterTopicListListener and
     * onContainerDestroy can unsubscribe them. The set is cleared after unsubscribing.
     */
    private final Set<String> topicList = new HashSet<>();
    /**
     * Gateway created by the most recent registerZigbeeGateWaySubDeviceListener call. Each call
     * overwrites it, so only the newest zigbee gateway can be unregistered later.
     */
    private IThingGateway iThingGateway;
    /**
     * Set together with iThingGateway by the zigbee register call and read only as a non-null
     * check before unregistering. registerGateWaySubDeviceListener declares a local variable with
     * the same name, so it never writes this field.
     */
    private ISubDevListener mGateWaySubListener;

    /**
     * Transfer client used for topic subscribe and unsubscribe, connection state, the connect call
     * and raw transfer data delivery.
     */
    private MQSingleTransfer mqSingleTransfer = MQSingleTransfer.getInstance();

    /**
     * Registered on the retained MQTT channel in the constructor and removed in
     * onContainerDestroy. It is the source of socket events and of the filtered MQTT message
     * events.
     */
    private final IThingMqttInterceptListener mMQTTInterceptListener = new IThingMqttInterceptListener() {
        @Override
        public boolean onMessageIntercept(MqttMessageBean mqttMessageBean) {
            return false;
        }

        @Override
        public void onMessageReceived(MqttMessageBean mqttMessageBean) {
            // A null bean produces no event at all.
            if (mqttMessageBean != null) {
                boolean isFromCloud = mqttMessageBean.isFromCloud();
                // Every message not flagged as cloud-originated goes out as a socket event,
                // whatever deviceSet and protocolSet hold. One message can therefore produce both
                // a socket event and an MQTT event.
                if (!isFromCloud) {
                    SocketResponse response = new SocketResponse();
                    response.deviceId = mqttMessageBean.getDataId();
                    response.type = mqttMessageBean.getProtocol();
                    response.message = mqttMessageBean.getData();
                    onSocketMessageReceived(response);
                }
                // Either filter is enough. Example: deviceSet {"d1"}, protocolSet {4}; a message
                // from "d2" with protocol 4 passes, and a message from "d2" with protocol 5 does
                // not.
                if (deviceSet.contains(mqttMessageBean.getDataId()) || protocolSet.contains(mqttMessageBean.getProtocol())) {
                    MqttResponse response = new MqttResponse();
                    JSONObject data = mqttMessageBean.getData();
                    response.message = data;
                    if (data != null) {
                        // The nested "data" object is serialized and parsed again, so messageData
                        // is a new JSONObject separate from the one held in message. When "data"
                        // is missing, messageData stays null while message still carries the whole
                        // payload.
                        JSONObject innerData = data.getJSONObject("data");
                        if (innerData != null) {
                            response.messageData = JSONObject.parseObject(innerData.toJSONString());
                        }
                    }
                    response.deviceId = mqttMessageBean.getDataId();
                    response.protocol = mqttMessageBean.getProtocol();
                    onMqttMessageReceived(response);
                }
            }
        }
    };

    /**
     * Registered with mqSingleTransfer in initConnect. It turns raw transfer payloads into MQTT
     * message events that carry the topic instead of a device id.
     */
    private final IThingDataCallback<MQTransferDataBean> mqTransferDataBeanIThingDataCallback = new IThingDataCallback<MQTransferDataBean>() {
        @Override
        public void onSuccess(MQTransferDataBean transferDataBean) {
            MqttResponse mqttResponse = new MqttResponse();
            mqttResponse.topic = transferDataBean.getTopic();
            try {
                mqttResponse.messageData = JSONObject.parseObject(HexUtil.bytesToHexString(transferDataBean.getData()));
            } catch (Exception e) {
            }
            // When the first attempt left messageData null, the bytes are decoded as text with the
            // platform default charset and parsed as JSON, and that object's "data" member is
            // used. Any exception in this step is swallowed and leaves messageData null.
            if (mqttResponse.messageData == null) {
                try {
                    String str = new String(transferDataBean.getData());
                    JSONObject jsonObject = JSONObject.parseObject(str);
                    JSONObject data = jsonObject.getJSONObject("data");
                    mqttResponse.messageData = data;
                } catch (Exception e) {
                }
            }

            // message wraps messageData under a "data" key so the event has the same shape as a
            // retained-channel payload. A null messageData still yields a map holding a null
            // value, and deviceId and protocol stay unset.
            Map<String, Object> weexHashMap = new HashMap<>();
            weexHashMap.put("data", mqttResponse.messageData);
            mqttResponse.message = weexHashMap;
            onMqttMessageReceived(mqttResponse);
        }

        @Override
        public void onError(String errCode, String errMsg) {
        }
    };


    /**
     * The MQTT plugin service, which may be null. It is used only to register and remove
     * mqttServerStatusCallback.
     */
    private final IThingMqttPlugin plugin;

    /**
     * The order of setup is retained-channel listener, then transfer listener, transfer callback
     * and connect, then the server status callback, then the static global device listener. Each
     * construction registers that same static listener object with the event center again.
     */
    public TUNIDeviceControlManager(TUNIContext ctx) {
        super(ctx);
        plugin = PluginManager.service(IThingMqttPlugin.class);
        registerMQTTMessageListener();
        startConnect();
        initMQTTListener();

        // A missing device plugin surfaces as UnicodeException and is swallowed, so the instance
        // is still built but receives no global device events.
        try {
            IThingDevicePlugin iThingDevicePlugin = getThingDevicePlugin();
            iThingDevicePlugin.getEventCenter().registerGlobalDevListener(listener);
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing when the MQTT plugin service is absent. The server instance it returns is used
     * without a null check.
     */
    private void initMQTTListener() {
        if (plugin != null) {
            plugin.getMqttServerInstance().registerMqttCallback(mqttServerStatusCallback);
        }
    }

    /**
     * When the MQTT server connects, the device named in the context bundle is queried again
     * through updateSdkDevice. Errors are only logged.
     */
    private final IMqttServerStatusCallback mqttServerStatusCallback = new IMqttServerStatusCallback() {
        @Override
        public void onConnectSuccess() {
            Log.i("=RN=", "initMQTTListener onConnectSuccess");
            updateSdkDevice();
        }

        @Override
        public void onConnectError(String errorCode, String error) {
            Log.e("=RN=", "initMQTTListener error=" + errorCode + ",errorMessage=" + error);
        }
    };

    /**
     * Queries the first id from the "devIds" bundle entry through the device list manager. The
     * DeviceBean that comes back is not used; both outcomes are only logged. The device plugin and
     * the id are passed on without null checks.
     */
    private void updateSdkDevice() {
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        IThingDeviceListManager thingSmartDeviceInstance = plugin.getThingSmartDeviceInstance();
        thingSmartDeviceInstance.queryDev(getDevId(), new IThingDataCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean result) {
                Log.i("=RN=", "updateSdkDevice success");
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                Log.e("=RN=", "updateSdkDevice error=" + errorCode + ",errorMessage=" + errorMessage);
            }
        });
    }


    /**
     * Returns silently when the device plugin is missing. In that case this instance gets no
     * socket events and no filtered MQTT events.
     */
    private void registerMQTTMessageListener() {
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if (plugin == null) {
            return;
        }
        plugin.getMqttChannelInstance().registerMqttRetainChannelListener(mMQTTInterceptListener);
    }

    /**
     * Mirror of registerMQTTMessageListener. It removes the same listener object, which is why
     * that listener is held in a final field and not created per call.
     */
    private void unregisterMQTTMessageListener() {
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if (plugin == null) {
            return;
        }
        plugin.getMqttChannelInstance().unRegisterMqttRetainChannelListener(mMQTTInterceptListener);
    }

    /**
     * Turns a missing device plugin into UnicodeException carrying DEVICEKIT_SERVICE_NULL. Callers
     * pass e.error straight to their fail callback.
     */
    private IThingDevicePlugin getThingDevicePlugin() throws UnicodeException {
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            throw new UnicodeException(TUNIPluginError.DEVICEKIT_SERVICE_NULL);
        }
        return iThingDevicePlugin;
    }

    /**
     * once is false, so every call through this overload replaces any cached instance for the same
     * id and tag.
     */
    private IThingDevice getThingDevice(String devId, String tag) throws UnicodeException {
        return getThingDevice(devId, tag, false);
    }

    /**
     * Synchronized so that the lookup, the destroy of the old instance and the creation and
     * storing of the new one run as one step within this manager. An empty id throws
     * DEVICEKIT_DEVICE_ID_INVALID. With once true, a cached instance is returned as it is;
     * otherwise it is unregistered and destroyed, and a new one replaces it. Example: calling
     * subscribeDeviceRemoved for "d1" twice leaves only the second listener.
     */
    private synchronized IThingDevice getThingDevice(String devId, String tag, boolean once) throws UnicodeException {
        if (TextUtils.isEmpty(devId)) {
            throw new UnicodeException(TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
        }

        // The tag keeps instances for different purposes apart, for example removal listening,
        // under one device id.
        String cacheTag = devId + tag;
        IThingDevice thingDevice = null;
        if (thingDeviceCache.containsKey(cacheTag)) {
            thingDevice = thingDeviceCache.get(cacheTag);
        }
        // once is how unSubscribeDeviceRemoved gets back the very instance whose listener it must
        // remove, rather than a new one with nothing registered.
        if (thingDevice != null && once) {
            return thingDevice;
        }
        // The old instance is unregistered and destroyed before being replaced, so its listener
        // stops firing and does not keep running beside the new one.
        if (thingDevice != null) {
            thingDevice.unRegisterDevListener();
            thingDevice.onDestroy();
        }
        IThingDevicePlugin iThingDevicePlugin = getThingDevicePlugin();
        thingDevice = iThingDevicePlugin.newDeviceInstance(devId);
        thingDeviceCache.put(cacheTag, thingDevice);
        return thingDevice;
    }

    /**
     * Reads "devIds" from the context's extra bundle, accepting either a String[] or a non-empty
     * ArrayList, and takes the first element. Any other type, a missing entry, no context or no
     * bundle gives null. An empty String[] throws an index exception, which is caught and logged,
     * and null is returned.
     */
    private String getDevId() {
        if (getUniContext() != null) {
            Bundle bundle = getUniContext().getExtraBundle();
            if (bundle == null) {
                return null;
            }
            String devId = null;
            try {
                Object object = bundle.get("devIds");
                if (object instanceof String[]) {
                    devId = ((String[]) object)[0];
                } else if (object instanceof ArrayList && !((ArrayList) object).isEmpty()) {
                    devId = ((ArrayList<String>) object).get(0);
                }
            } catch (Exception e) {
                L.e("=RN=", "getDevId error: " + e.getMessage());
            }
            L.d("=RN=", "getDevId: " + devId);
            return devId;
        }
        return null;
    }

    /**
     * Returns null when there is no context or no bundle. The group id is read from
     * "extra_group_id" with 0 as the default and is passed to the converter together with the
     * device id, which may itself be null.
     */
    @Override
    public DeviceInfo getConstants() {
        if (getUniContext() == null) {
            return null;
        }
        Bundle bundle = getUniContext().getExtraBundle();
        if (bundle == null) {
            return null;
        }
        long groupId = bundle.getLong("extra_group_id", 0L);
        return DeviceInfoWrapUtils.deviceBean2DeviceInfo(getDevId(), groupId);
    }

    /**
     * The save outcome maps onSuccess to success, and onError to fail with INTERNAL_ERROR plus the
     * service's own code and message. config.deviceId is passed without validation.
     */
    @Override
    public void yuChannelSaveState(YuNetStateParams config, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        IYuPlugin iYuPlugin = PluginManager.service(IYuPlugin.class);
        if (iYuPlugin != null) {
            iYuPlugin.saveYuDeviceState(config.deviceId, config.state, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, code, error);
                }

                @Override
                public void onSuccess() {
                    TUNIResultUtil.success(success);
                }
            });
        }
    }

    /**
     * syncYuDevice returns nothing, so success is reported as soon as the call has been issued,
     * not when any sync finishes. fail is used only when IYuPlugin is missing.
     */
    @Override
    public void yuChannelSyncSingle(Device device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        IYuPlugin iYuPlugin = PluginManager.service(IYuPlugin.class);
        if (iYuPlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IYuPlugin is null");
            return;
        }
        iYuPlugin.syncYuDevice(device.deviceId);
        TUNIResultUtil.success(success);
    }

    /**
     * Returns an empty ThingPluginResult in every case, whether or not the service exists. The
     * caller cannot tell from it whether a sync was issued.
     */
    @Override
    public ThingPluginResult yuChannelSyncSingleSync(Device params) {
        ThingPluginResult result = new ThingPluginResult();
        IYuPlugin iYuPlugin = PluginManager.service(IYuPlugin.class);
        if (iYuPlugin != null) {
            iYuPlugin.syncYuDevice(params.deviceId);
        }
        return result;
    }

    /**
     * The node listener has only onQueried, so fail is reached only when IYuPlugin is missing. The
     * node list goes to the caller unchanged inside GeneralArrayStringResponse.
     */
    @Override
    public void yuChannelQueryNodes(Device device, ITUNIChannelCallback<ThingPluginResult<GeneralArrayStringResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        IYuPlugin iYuPlugin = PluginManager.service(IYuPlugin.class);
        if (iYuPlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IYuPlugin is null");
            return;
        }
        iYuPlugin.queryOtherNodes(device.deviceId, new IYuNodeQueryListener() {
            @Override
            public void onQueried(List<String> nodes) {
                GeneralArrayStringResponse response = new GeneralArrayStringResponse();
                response.result = nodes;
                TUNIResultUtil.success(success, response);
            }
        });
    }

    /**
     * Checks run in this order: non-empty id, device plugin present, device present in the list
     * cache, product supports Wi-Fi or Cat.1, instance created. Each check has its own error code,
     * and a product with neither radio is rejected with DEVICEKIT_SERVICE_NULL and the text "not
     * support.".
     */
    @Override
    public void requestWifiSignal(Device device, ITUNIChannelCallback<ThingPluginResult<String>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(device.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }

        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingDevicePlugin is null");
            return;
        }

        DeviceBean deviceBean = iThingDevicePlugin.getDevListCacheManager().getDev(device.deviceId);
        if (deviceBean == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }

        boolean isWifiDevice = deviceBean.getProductBean().hasWifi();
        boolean isCatDevice = deviceBean.getProductBean().hasCat1();
        if (!isWifiDevice && !isCatDevice) {
            Log.w("=RN=", device.deviceId + " not support wifi signal query.");
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "not support.");
            return;
        }

        // A fresh instance from ThingOSDevice is used and not stored in thingDeviceCache, so
        // nothing here needs to be destroyed later.
        IThingDevice thingDevice = ThingOSDevice.newDeviceInstance(device.deviceId);
        if (thingDevice == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }

        WifiSignalListener callback = new WifiSignalListener() {
            @Override
            public void onSignalValueFind(String value) {
                TUNIResultUtil.success(success, value);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                Log.e("=RN=", "requestWifiSignal fail, code: " + errorCode + " ,error: " + errorMsg);
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_PUBLISH_DPS_WITH_TYPE_ERROR, errorCode, errorMsg);
            }
        };

        thingDevice.requestWifiSignal(callback);
    }

    /**
     * Like yuChannelSyncSingle, but for the whole Yu channel: success is reported as soon as
     * syncYu has been called.
     */
    @Override
    public void yuChannelSync(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        IYuPlugin iYuPlugin = PluginManager.service(IYuPlugin.class);
        if (iYuPlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IYuPlugin is null");
            return;
        }
        iYuPlugin.syncYu();
        TUNIResultUtil.success(success);
    }

    /**
     * Returns an empty result on every path, including a missing IYuPlugin.
     */
    @Override
    public ThingPluginResult yuChannelSyncSync() {
        ThingPluginResult result = new ThingPluginResult();
        IYuPlugin iYuPlugin = PluginManager.service(IYuPlugin.class);
        if (iYuPlugin == null) {
            return result;
        }
        iYuPlugin.syncYu();
        return result;
    }

    /**
     * The answer comes from the device plugin's isYuDeviceOnline, not from IYuPlugin. It is passed
     * straight through as the Boolean payload.
     */
    @Override
    public void isYuDeviceOnline(Device device, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(device.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingDevicePlugin is null");
            return;
        }
        TUNIResultUtil.success(success, iThingDevicePlugin.isYuDeviceOnline(device.deviceId));
    }

    /**
     * data stays null when the id is empty or the service is missing. That differs from a false
     * answer, so a caller can tell "offline" apart from "not checked".
     */
    @Override
    public ThingPluginResult<Boolean> isYuDeviceOnlineSync(Device device) {
        ThingPluginResult<Boolean> result = new ThingPluginResult<>();
        if (TextUtils.isEmpty(device.deviceId)) {
            return result;
        }
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            return result;
        }
        result.data = iThingDevicePlugin.isYuDeviceOnline(device.deviceId);
        return result;
    }

    /**
     * The cached DeviceBean is needed for its category and node id, which together address the
     * sub-device in the local status query. The mesh control itself is looked up by device id.
     * Each missing piece fails with its own message.
     */
    @Override
    public void syncDeviceMeshDps(Device device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(device.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }

        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingDevicePlugin is null");
            return;
        }

        DeviceBean deviceBean = iThingDevicePlugin.getDevListCacheManager().getDev(device.deviceId);
        if (deviceBean == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return;
        }

        IThingBlueMeshPlugin mThingBlueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);
        if (mThingBlueMeshPlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingBlueMeshPlugin is null");
            return;
        }

        IMeshCommonControl meshCommonControl = mThingBlueMeshPlugin.getMeshControl(
                device.deviceId
        );
        if (meshCommonControl == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IMeshCommonControl is null");
            return;
        }

        meshCommonControl.querySubDevStatusByLocal(
                deviceBean.getCategory(),
                deviceBean.getNodeId(),
                new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, code, error);
                    }

                    @Override
                    public void onSuccess() {
                        TUNIResultUtil.success(success);
                    }
                }
        );
    }

    /**
     * A new device instance is made for each call and not cached. The name is passed on as given,
     * without any check.
     */
    @Override
    public void renameDeviceName(DeviceNameParams device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(device.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }

        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingDevicePlugin is null");
            return;
        }

        IThingDevice iThingDevice = iThingDevicePlugin.newDeviceInstance(device.deviceId);
        if (iThingDevice == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingDevice is null");
            return;
        }

        iThingDevice.renameDevice(device.name, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_RENAME_DEVICE_ERROR, code, error);
            }

            @Override
            public void onSuccess() {
                TUNIResultUtil.success(success);
            }
        });
    }

    /**
     * Same shape as renameDeviceName. Only the error code on failure differs:
     * DEVICEKIT_RESET_FACTORY_ERROR.
     */
    @Override
    public void resetFactory(Device device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(device.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }

        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }

        IThingDevice iThingDevice = iThingDevicePlugin.newDeviceInstance(device.deviceId);
        if (iThingDevice == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }

        iThingDevice.resetFactory(new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_RESET_FACTORY_ERROR, code, error);
            }

            @Override
            public void onSuccess() {
                TUNIResultUtil.success(success);
            }
        });
    }

    /**
     * Chooses one of two removal paths. A cached device that is blue mesh is unbound through
     * BlueMeshService using its mesh id. Anything else, including an id missing from the list
     * cache, goes through IThingDevice.removeDevice.
     */
    @Override
    public void removeDevice(Device device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(device.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }

        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingDevicePlugin is null");
            return;
        }

        DeviceBean deviceBean = iThingDevicePlugin.getDevListCacheManager().getDev(device.deviceId);
        if (deviceBean != null && deviceBean.isBlueMesh()) {
            // The service is found by interface name through MicroServiceManager and cast. A null
            // result stops the request with DEVICEKIT_SERVICE_NULL.
            BlueMeshService meshService = (BlueMeshService) MicroServiceManager.getInstance().findServiceByInterface(BlueMeshService.class.getName());
            if (meshService == null) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "BlueMeshService is null");
                return;
            }

            IBlueMeshMoreManager blueMeshMoreManager = meshService.getBlueMeshMoreManager();
            if (blueMeshMoreManager == null) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IBlueMeshMoreManager is null");
                return;
            }

            blueMeshMoreManager.unBindMeshSubDevice(deviceBean.getMeshId(), device.deviceId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_REMOVE_DEVICE_ERROR, code, error);
                }

                @Override
                public void onSuccess() {
                    TUNIResultUtil.success(success);
                }
            });
        } else {
            IThingDevice iThingDevice = iThingDevicePlugin.newDeviceInstance(device.deviceId);
            if (iThingDevice == null) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingDevice is null");
                return;
            }

            IResultCallback callback = new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_REMOVE_DEVICE_ERROR, code, error);
                }

                @Override
                public void onSuccess() {
                    TUNIResultUtil.success(success);
                }
            };

            iThingDevice.removeDevice(callback);
        }
    }

    /**
     * Gateway instances are cached per device id in thingGateways and reused by later calls. Each
     * sub-device callback becomes an event whose Device carries only deviceId, except the DP
     * update, which also carries dps. Online and offline status lists are ignored.
     */
    @Override
    public void registerGateWaySubDeviceListener(Device device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(device.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }

        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if (plugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }

        IThingGateway iThingGateway;
        if (thingGateways.get(device.deviceId) != null) {
            iThingGateway = thingGateways.get(device.deviceId);
        } else {
            iThingGateway = plugin.newGatewayInstance(device.deviceId);
            thingGateways.put(device.deviceId, iThingGateway);
        }

        // This local shadows the field of the same name. The field is left untouched, and
        // unregisterZigbeeGateWaySubDeviceListener does not see this listener.
        ISubDevListener mGateWaySubListener = new ISubDevListener() {
            @Override
            public void onSubDevRemoved(String subDevId) {
                Device val = new Device();
                val.deviceId = subDevId;
                onSubDeviceRemoved(val);
            }

            @Override
            public void onSubDevAdded(String subDevId) {
                Device val = new Device();
                val.deviceId = subDevId;
                onSubDeviceAdded(val);
            }

            @Override
            public void onSubDevInfoUpdate(String subDevId) {
                Device val = new Device();
                val.deviceId = subDevId;
                onSubDeviceInfoUpdate(val);
            }

            @Override
            public void onSubDevStatusChanged(List<String> listOnlineId, List<String> listOfflineId) {
            }

            // The gateway reports a node id. The sub-device is found among the gateway's cached
            // sub-devices by matching both parent id and node id, and break limits this to one
            // event. The dps sent come from the cached DeviceBean; dpStr is not read. Example:
            // node "0a12" under gateway "g1" reports the devId and cached dps of the child with
            // node id "0a12".
            @Override
            public void onSubDevDpUpdate(String nodeId, String dpStr) {
                List<DeviceBean> result = plugin.getDevListCacheManager().getSubDevList(device.deviceId);
                for (DeviceBean deviceBean : result) {
                    if (TextUtils.equals(device.deviceId, deviceBean.getParentId()) && TextUtils.equals(nodeId, deviceBean.getNodeId())) {
                        Device val = new Device();
                        val.deviceId = deviceBean.getDevId();
                        val.dps = deviceBean.getDps();
                        onSubDeviceDpUpdate(val);
                        break;
                    }
                }
            }
        };

        if (iThingGateway != null) {
            iThingGateway.registerSubDevListener(mGateWaySubListener);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingGateway is null");
        }
        TUNIResultUtil.success(success);
    }

    /**
     * Removing the gateway from thingGateways means the next register call for this id creates a
     * new gateway instance.
     */
    @Override
    public void unregisterGateWaySubDeviceListener(Device device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(device.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }

        IThingGateway iThingGateway = thingGateways.get(device.deviceId);
        if (iThingGateway != null) {
            iThingGateway.unRegisterSubDevListener();
            thingGateways.remove(device.deviceId);
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingGateway is null");
        }
    }

    /**
     * The gateway is the device's communication id, the device it talks through, not the device id
     * itself. An empty communication id, or one equal to the device id, is rejected. Each call
     * overwrites iThingGateway and mGateWaySubListener without unregistering the previous pair.
     */
    @Override
    public void registerZigbeeGateWaySubDeviceListener(Device device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(device.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if (plugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        DeviceBean deviceBean = plugin.getDevListCacheManager().getDev(device.deviceId);
        if (deviceBean != null) {
            if (TextUtils.isEmpty(deviceBean.getCommunicationId())) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_COMMUNICATION_ID_INVALID);
                return;
            }
            if (TextUtils.equals(device.deviceId, deviceBean.getCommunicationId())) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_COMMUNICATION_ID_SAME_AS_DEVICE_ID);
                return;
            }
            iThingGateway = plugin.newGatewayInstance(deviceBean.getCommunicationId());
            mGateWaySubListener = new ISubDevListener() {
                @Override
                public void onSubDevRemoved(String subDevId) {

                }

                @Override
                public void onSubDevAdded(String subDevId) {

                }

                @Override
                public void onSubDevInfoUpdate(String subDevId) {

                }

                @Override
                public void onSubDevStatusChanged(List<String> listOnlineId, List<String> listOfflineId) {

                }

                // The reported cid and dpStr are not read. The registered device's node id is used
                // as a prefix over the gateway's cached sub-devices. Example: registered node "01"
                // with children "01", "0101", "0102" and "02" sends onDeviceInfoUpdated for "0101"
                // and "0102" only, each with its cached dps.
                @Override
                public void onSubDevDpUpdate(String cid, String dpStr) {
                    String nodeId = deviceBean.getNodeId();
                    // An empty node id would match every child as a prefix, so the update is
                    // dropped instead.
                    if (TextUtils.isEmpty(nodeId)) {
                        return;
                    }
                    List<DeviceBean> result = plugin.getDevListCacheManager().getSubDevList(deviceBean.getCommunicationId());
                    for (DeviceBean deviceBean : result) {
                        String subDevNodeId =deviceBean.getNodeId();
                        if (nodeId.equals(subDevNodeId)) {
                            continue;
                        }
                        if(subDevNodeId.startsWith(nodeId)){
                            Device val = new Device();
                            val.deviceId = deviceBean.getDevId();
                            val.dps = deviceBean.getDps();
                            onDeviceInfoUpdated(val);
                        }
                    }
                }
            };

            iThingGateway.registerSubDevListener(mGateWaySubListener);
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
        }
    }

    /**
     * The parameters are ignored. This acts only on the gateway and listener stored by the last
     * zigbee register call, and success is always reported.
     */
    @Override
    public void unregisterZigbeeGateWaySubDeviceListener(Device device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (mGateWaySubListener != null && iThingGateway != null) {
            iThingGateway.unRegisterSubDevListener();
        }
        TUNIResultUtil.success(success);
    }

    /**
     * Returns true when a failure has already been reported to fail, so a caller writes "if
     * (checkDeviceId(...)) return;". The checks are non-empty id, device plugin present, and
     * device present in the list cache.
     */
    private boolean checkDeviceId(String deviceId, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return true;
        }
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if (plugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return true;
        }
        DeviceBean currentDeviceBean = plugin.getDevListCacheManager().getDev(deviceId);
        if (currentDeviceBean == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return true;
        }
        return false;
    }

    /**
     * Builds a bitmask from the cached DeviceBean's communication states. Example: cloud offline,
     * LAN online, BLE online gives 1|2|4 = 7. LAN being online also sets bit 1, so a LAN-only
     * device still reports internet reachability.
     */
    @Override
    public void getDeviceOnlineType(Device device, ITUNIChannelCallback<ThingPluginResult<DeviceOnlineTypeResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(device.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        // Starts at 0, so a device with no online channel is reported as onlineType 0 on the
        // success path, not as a failure.
        int onlineType = 0;
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if (plugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }

        DeviceBean deviceBean = plugin.getDevListCacheManager().getDev(device.deviceId);
        if (deviceBean == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return;
        }
        //1 互联网 2 局域网 4 蓝牙 8 mesh 16 beacon
        boolean lanOnline = deviceBean.getCommunicationOnline(CommunicationEnum.LAN); //局域网是否在线
        if (deviceBean.isCloudOnline() || lanOnline) {
            onlineType = onlineType | 1;
        }
        if (lanOnline) {
            onlineType = onlineType | 2;
        }
        boolean bleOnline = deviceBean.getCommunicationOnline(CommunicationEnum.BLE); //蓝牙是否在线
        if (bleOnline) {
            onlineType = onlineType | 4;
        }

        boolean meshOnline = deviceBean.getCommunicationOnline(CommunicationEnum.SIGMESH); //mesh是否在线
        if (meshOnline) {
            onlineType = onlineType | 8;
        }

        boolean isBeacon = deviceBean.getCommunicationOnline(CommunicationEnum.THING_BEACON); //beacon是否在线
        if (isBeacon) {
            onlineType = onlineType | 16;
        }

        DeviceOnlineTypeResponse deviceOnlineTypeResponse = new DeviceOnlineTypeResponse();
        deviceOnlineTypeResponse.onlineType = onlineType;
        TUNIResultUtil.success(success, deviceOnlineTypeResponse);
    }

    /**
     * A null device or empty id fails first. checkDeviceId then requires the device to be in the
     * list cache, so getDeviceInfoById is reached only for a cached device.
     */
    @Override
    public void getDeviceInfo(Device device, ITUNIChannelCallback<ThingPluginResult<DeviceInfo>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (device == null || TextUtils.isEmpty(device.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        if (checkDeviceId(device.deviceId, fail)) return;
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if (plugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }

        DeviceInfo deviceInfo = getDeviceInfoById(device.deviceId);
        TUNIResultUtil.success(success, deviceInfo);
    }

    /**
     * Public helper used by getDeviceInfo and getDeviceListByDevIds. It returns null when the
     * plugin or the cached device is missing; otherwise DeviceInfoWrapUtils converts the
     * DeviceBean.
     */
    public DeviceInfo getDeviceInfoById(String deviceId) {
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if (plugin == null) {
            return null;
        }

        DeviceBean currentDeviceBean = plugin.getDevListCacheManager().getDev(deviceId);
        if (currentDeviceBean == null) {
            return null;
        }
        return DeviceInfoWrapUtils.deviceBean2DeviceInfo(currentDeviceBean);
    }

    /**
     * Duplicate ids are removed in first-seen order through LinkedHashSet, for example
     * ["a","b","a"] becomes ["a","b"]. Empty ids are skipped and unknown ids are dropped without
     * error, so the list can be shorter than the request. If none are found, success carries an
     * empty list.
     */
    @Override
    public void getDeviceListByDevIds(DeviceListReq device, ITUNIChannelCallback<ThingPluginResult<DeviceListResp>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (device == null || device.deviceIds == null || device.deviceIds.size() <= 0) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM);
            return;
        }
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if (plugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }

        // 返回结果去重
        List<String> resultDeviceIds = device.deviceIds;
        try {
            resultDeviceIds = new ArrayList<>(new LinkedHashSet<>(device.deviceIds));
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<DeviceInfo> result = new ArrayList<>();
        for (String deviceId : resultDeviceIds) {
            if (TextUtils.isEmpty(deviceId)) {
                continue;
            }
            DeviceInfo deviceInfo = getDeviceInfoById(deviceId);
            if (deviceInfo != null) {
                result.add(deviceInfo);
            }
        }
        DeviceListResp deviceListResp = new DeviceListResp();
        deviceListResp.deviceInfos = result;
        TUNIResultUtil.success(success, deviceListResp);
    }

    /**
     * An empty productVer is replaced with "1.0.0" before the lookup. An unknown product fails
     * with DEVICEKIT_PRODUCT_ID_INVALID, and a found one is copied field by field into
     * ProductInfo.
     */
    @Override
    public void getProductInfo(Product product, ITUNIChannelCallback<ThingPluginResult<ProductInfo>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (product == null || TextUtils.isEmpty(product.productId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_PRODUCT_ID_INVALID);
            return;
        }

        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if (plugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingDevicePlugin is null");
            return;
        }
        IThingDeviceListManager deviceListManager = plugin.getThingSmartDeviceInstance();
        if (deviceListManager == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingDeviceListManager is null");
            return;
        }
        ProductBean productBean = deviceListManager.getProductBeanByVer(product.productId, TextUtils.isEmpty(product.productVer) ? "1.0.0" : product.productVer);
        ProductInfo productInfo = new ProductInfo();
        if (productBean != null) {
            productInfo.productId = productBean.getId();
            productInfo.attribute = productBean.getAttribute();
            productInfo.attribute = productBean.getAttribute();
            // The attribute bit field is also given as binary text, for example attribute 5
            // becomes "101", so script code can test single bits by position.
            productInfo.attributeString = Long.toBinaryString(productBean.getAttribute());
            productInfo.capability = productBean.getCapability();
            productInfo.category = productBean.getCategory();
            productInfo.categoryCode = productBean.getCategoryCode();
            productInfo.displayDps = productBean.getShortcut().getDisplayDps();

            // Display messages are copied into a Map<String, Object>, with null entries skipped.
            // When getDisplayMsgs returns null, displayMsgs stays unset.
            Map<String, String> displayMsgs = productBean.getShortcut().getDisplayMsgs();
            if (displayMsgs != null) {
                Map<String, Object> tempDisplayMsgs = new HashMap<>();
                Set<Map.Entry<String, String>> es = displayMsgs.entrySet();
                for (Map.Entry<String, String> entry : es) {
                    if (entry != null) {
                        tempDisplayMsgs.put(entry.getKey(), entry.getValue());
                    }
                }
                productInfo.displayMsgs = tempDisplayMsgs;
            }

            // Fault DP ids are turned into strings with nulls dropped, for example [1, null, 12]
            // becomes ["1", "12"].
            List<Integer> faultDps = productBean.getShortcut().getFaultDps();
            if (faultDps != null) {
                List<String> tempFaultDps = new ArrayList<>();
                for (Integer dp : faultDps) {
                    if (dp != null) {
                        tempFaultDps.add(dp.toString());
                    }
                }
                productInfo.faultDps = tempFaultDps;
            }

            productInfo.i18nTime = productBean.getI18nTime();
            productInfo.panelConfig = productBean.getPanelConfig();
            productInfo.pcc = productBean.getMeshCategory();
            productInfo.quickOpDps = productBean.getShortcut().getQuickOpDps();
            if (productBean.getUiInfo() != null) {
                productInfo.uiType = productBean.getUiInfo().getType();
                productInfo.ui = productBean.getUiInfo().getUi();
                productInfo.uiName = productBean.getUiInfo().getName();
                productInfo.uiPhase = productBean.getUiInfo().getPhase();
                productInfo.rnFind = productBean.getUiInfo().getRnFind();
            }
            // The ui string is split on "_" into an id and a version, for example "abc_1.2" gives
            // uiId "abc" and uiVersion "1.2". Any number of parts other than two leaves both
            // fields unset.
            if (productBean.getUiInfo() != null && !TextUtils.isEmpty(productBean.getUiInfo().getUi())) {
                String[] uiArray = productBean.getUiInfo().getUi().split("_");
                if (uiArray.length == 2) {
                    productInfo.uiId = uiArray[0];
                    productInfo.uiVersion = uiArray[1];
                }
            }
            productInfo.schema = productBean.getSchemaInfo().getSchema();
            productInfo.schemaExt = productBean.getSchemaInfo().getSchemaExt();
            productInfo.standard = productBean.isStandard();
            productInfo.supportGroup = productBean.isSupportGroup();
            productInfo.supportSGroup = productBean.isSupportSGroup();
            productInfo.productVer = productBean.getProductVer();
            TUNIResultUtil.success(success, productInfo);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_PRODUCT_ID_INVALID);
        }
    }

    /**
     * Reads sub-devices of the mesh id from the list cache. A null list fails with
     * DEVICEKIT_GET_SUBDEVICELIST_ERROR, while an empty list succeeds with an empty result.
     */
    @Override
    public void getSubDeviceInfoList(Mesh mesh, ITUNIChannelCallback<ThingPluginResult<List<DeviceInfo>>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if(mesh == null || TextUtils.isEmpty(mesh.meshId)) {
            TUNIResultUtil.error(fail,TUNIPluginError.DEVICEKIT_MESH_ID_INVALID);
            return;
        }
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if(plugin == null ) {
            TUNIResultUtil.error(fail,TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        List<DeviceBean> deviceBeans = plugin.getDevListCacheManager().getSubDevList(mesh.meshId);
        if(deviceBeans == null) {
            TUNIResultUtil.error(fail,TUNIPluginError.DEVICEKIT_GET_SUBDEVICELIST_ERROR);
        } else {
            TUNIResultUtil.success(success,DeviceInfoWrapUtils.deviceBeanList2DeviceInfoList(deviceBeans));
        }
    }

    /**
     * Sends dps over the caller's chosen pipelines. The pipeline list must be non-empty and is
     * serialized to JSON next to the dps.
     */
    @Override
    public void publishDpsWithPipeType(DpsPublish dpsPublish, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (dpsPublish == null || TextUtils.isEmpty(dpsPublish.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }

        IThingDevice thingDevice = ThingOSDevice.newDeviceInstance(dpsPublish.deviceId);
        if (thingDevice == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }

        // Pipelines are checked after the instance is created but before the feedback plays, so a
        // request rejected here produces no vibration or sound.
        if (dpsPublish.pipelines == null || dpsPublish.pipelines.isEmpty()) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_PUBLISH_DPS_WITH_TYPE_ERROR);
            return;
        }

        playShakeAndVoice(dpsPublish.options);

        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_PUBLISH_DPS_WITH_TYPE_ERROR, code, error);
            }

            @Override
            public void onSuccess() {
                TUNIResultUtil.success(success, true);
            }
        };

        String dps = JSON.toJSONString(dpsPublish.dps);
        Log.e("=publishDps=", "recordPublishDpEvent ,control in sequence type=" + DPEventSrcEnum.DP_EVENT_SRC_TTT);
        // The publish event is recorded with the same serialized dps text right before the publish
        // call, so both see identical content.
        thingDevice.recordPublishDpEvent(DPEventSrcEnum.DP_EVENT_SRC_TTT, dps);
        thingDevice.publishDps(dps, JSON.toJSONString(dpsPublish.pipelines), callback);
    }

    /**
     * The whole message map is serialized to JSON and published as dps in MQTT mode. Feedback
     * plays before the publish outcome is known.
     */
    @Override
    public void publishMqttMessage(MqttMessage mqttMessage, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (mqttMessage == null || TextUtils.isEmpty(mqttMessage.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }

        IThingDevice thingDevice = ThingOSDevice.newDeviceInstance(mqttMessage.deviceId);
        if (thingDevice == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }

        playShakeAndVoice(mqttMessage.options);

        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_PUBLISH_MQTT_ERROR, code, error);
            }

            @Override
            public void onSuccess() {
                TUNIResultUtil.success(success, true);
            }
        };

        thingDevice.publishDps(JSON.toJSONString(mqttMessage.message), ThingDevicePublishModeEnum.ThingDevicePublishModeMqtt, callback);
    }

    /**
     * Unlike publishMqttMessage, this plays no feedback and goes through the MQTT channel's
     * sendDeviceMqttMessage together with the caller's protocol number. The message map is passed
     * as a HashMap, not serialized.
     */
    @Override
    public void sendMqttMessage(MqttMessage mqttMessage, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(mqttMessage.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }

        IThingDevice thingDevice = ThingOSDevice.newDeviceInstance(mqttMessage.deviceId);
        if (thingDevice == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }

        IResultCallback callback = new IResultCallback() {

            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_PUBLISH_MQTT_ERROR, code, error);
            }

            @Override
            public void onSuccess() {
                TUNIResultUtil.success(success, true);
            }
        };

        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        IThingMqttChannel mqttChannelInstance = plugin.getMqttChannelInstance();
        if (mqttChannelInstance == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        mqttChannelInstance.sendDeviceMqttMessage(mqttMessage.deviceId, (HashMap) mqttMessage.message, mqttMessage.protocol, callback);
    }

    /**
     * message is JSON text that is parsed before sending. Text that is not valid JSON is
     * reported to fail before lanControl is called.
     */
    @Override
    public void publishLanMessage(LanMessageParams lanMessageParams, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(lanMessageParams.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }

        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }

        JSONObject lanMessage;
        try {
            lanMessage = JSON.parseObject(lanMessageParams.message);
        } catch (Exception e) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_PUBLISH_LAN_MESSAGE_ERROR, e.getMessage());
            return;
        }
        IThingDeviceListManager iThingDeviceListManager = iThingDevicePlugin.getThingSmartDeviceInstance();
        // LAN control goes through the device list manager with the parsed JSON object and the
        // caller's protocol, not through a device instance.
        iThingDeviceListManager.lanControl(
                lanMessageParams.deviceId,
                lanMessage,
                lanMessageParams.protocol,
                new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_PUBLISH_LAN_MESSAGE_ERROR, code, error);
                    }

                    @Override
                    public void onSuccess() {
                        TUNIResultUtil.success(success, Boolean.TRUE);
                    }
                });
    }

    /**
     * Same flow as publishMqttMessage, but the serialized message is published in local mode and
     * failures use DEVICEKIT_PUBLISH_SOCKET_ERROR.
     */
    @Override
    public void publishSocketMessage(SocketMessage socketMessage, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (socketMessage == null || TextUtils.isEmpty(socketMessage.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }

        IThingDevice thingDevice = ThingOSDevice.newDeviceInstance(socketMessage.deviceId);
        if (thingDevice == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }

        playShakeAndVoice(socketMessage.options);

        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_PUBLISH_SOCKET_ERROR, code, error);
            }

            @Override
            public void onSuccess() {
                TUNIResultUtil.success(success, true);
            }
        };

        thingDevice.publishDps(JSONObject.toJSONString(socketMessage.message), ThingDevicePublishModeEnum.ThingDevicePublishModeLocal, callback);
    }

    /**
     * Only deviceId is read from the parameter. The answer is the cached overall online flag from
     * isDevOnline.
     */
    @Override
    public void validDeviceOnlineType(DeviceOnline device, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        isDevOnline(device.deviceId, success, fail);
    }

    /**
     * Same as validDeviceOnlineType; both entry points share isDevOnline.
     */
    @Override
    public void validDeviceOnline(DeviceOnlineParam device, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        isDevOnline(device.deviceId, success, fail);
    }

    /**
     * Reports DeviceBean.getIsOnline from the list cache. No network query is made, so the value
     * is only as fresh as that cache.
     */
    private void isDevOnline(String deviceId, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if (plugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        DeviceBean deviceBean = plugin.getDevListCacheManager().getDev(deviceId);
        if (deviceBean == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            return;
        }
        TUNIResultUtil.success(success, deviceBean.getIsOnline());
    }

    /**
     * DP ids are converted to strings for getDpList, with nulls skipped, so [1, null, 3] becomes
     * ["1", "3"].
     */
    @Override
    public void queryDps(QueryDps queryDps, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (queryDps == null || TextUtils.isEmpty(queryDps.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }

        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_QUERY_DPS_ERROR, code, error);
            }

            @Override
            public void onSuccess() {
                TUNIResultUtil.success(success, true);
            }
        };

        List<String> dps = new ArrayList<>();
        for (Integer dpId : queryDps.dpIds) {
            if (dpId != null) {
                dps.add(dpId.toString());
            }
        }

        // queryType picks the query. Null, 0 or any unlisted value uses getDpList with the string
        // ids. 1 uses getInitiativeQueryDpsInfoWithDpsArray with the original Integer list. 2
        // issues both calls with the same callback.
        if (queryDps.queryType == null) {
            ThingOSDevice.newDeviceInstance(queryDps.deviceId).getDpList(dps, callback);
        } else if (queryDps.queryType == 0) {
            ThingOSDevice.newDeviceInstance(queryDps.deviceId).getDpList(dps, callback);
        } else if (queryDps.queryType == 1) {
            ThingOSDevice.newDeviceInstance(queryDps.deviceId).
                    getInitiativeQueryDpsInfoWithDpsArray(queryDps.dpIds, callback);
        } else if (queryDps.queryType == 2) {
            ThingOSDevice.newDeviceInstance(queryDps.deviceId).getDpList(dps, callback);
            ThingOSDevice.newDeviceInstance(queryDps.deviceId).
                    getInitiativeQueryDpsInfoWithDpsArray(queryDps.dpIds, callback);
        } else {
            ThingOSDevice.newDeviceInstance(queryDps.deviceId).getDpList(dps, callback);
        }
    }

    /**
     * Routes by device type. A cached blue mesh device publishes through the mesh plugin using its
     * node id and a vendor id derived from the DP keys. Any other device publishes through a
     * plugin device instance in the mode that DeviceDpsUtils resolves.
     */
    @Override
    public void publishDps(DpsPublish dpsPublish, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(dpsPublish.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if (plugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }

        // Feedback plays before the cache lookup, so it still happens when a later mesh check
        // fails.
        playShakeAndVoice(dpsPublish.options);


        DeviceBean deviceBean = plugin.getDevListCacheManager().getDev(dpsPublish.deviceId);
        if (deviceBean != null && deviceBean.isBlueMesh()) {
            IThingBlueMeshPlugin mBlueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);
            if (mBlueMeshPlugin == null) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "mBlueMeshPlugin is null");
                return;
            }
            IThingBlueMeshDevice mBlueMeshDevice = mBlueMeshPlugin.newBlueMeshDeviceInstance(deviceBean.getMeshId());
            if (mBlueMeshDevice == null) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingBlueMeshDevice is null");
                return;
            }
            IBlueMeshManager meshInstance = mBlueMeshPlugin.getMeshInstance();
            if (meshInstance == null) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IBlueMeshManager is null");
                return;
            }
            // Round-tripping the dps through JSON into a LinkedHashMap keeps the key order of the
            // serialized dps. The key set is then passed to parseVenderIdFromDp with the device
            // category.
            LinkedHashMap<String, Object> dpMap = JSONObject.parseObject(JSONObject.toJSONString(dpsPublish.dps), new TypeReference<LinkedHashMap<String, Object>>() {
            });
            mBlueMeshDevice.publishDps(
                    deviceBean.getNodeId(),
                    meshInstance.parseVenderIdFromDp(dpMap.keySet(), deviceBean.getCategory()),
                    JSONObject.toJSONString(dpsPublish.dps),
                    new IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_PUBLISH_DPS_ERROR, code, error);
                        }

                        @Override
                        public void onSuccess() {
                            TUNIResultUtil.success(success, true);
                        }
                    }
            );
        } else {
            IThingDevice iThingDevice = plugin.newDeviceInstance(dpsPublish.deviceId);
            if (iThingDevice == null) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "IThingDevice is null");
                return;
            }
            String dps = JSONObject.toJSONString(dpsPublish.dps);
            // The publish event is recorded only when the requested mode resolves to Auto. Other
            // modes publish without recording.
            if (ThingDevicePublishModeEnum.ThingDevicePublishModeAuto == DeviceDpsUtils.getPublishMode(dpsPublish.mode)) {
                Log.e("=publishDps=", "recordPublishDpEvent type=" + DPEventSrcEnum.DP_EVENT_SRC_TTT);
                iThingDevice.recordPublishDpEvent(DPEventSrcEnum.DP_EVENT_SRC_TTT, dps);
            }
            iThingDevice.publishDps(dps, DeviceDpsUtils.getPublishMode(dpsPublish.mode), new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_PUBLISH_DPS_ERROR, code, error);
                }

                @Override
                public void onSuccess() {
                    TUNIResultUtil.success(success, true);
                }
            });
        }
    }

    /**
     * Created lazily on the first publish that plays feedback, then reused by later calls on this
     * instance.
     */
    private ShakeAndVoiceHolder mShakeAndVoiceHolder;

    /**
     * 震动交互
     */
    private void playShakeAndVoice(Map<String, Object> options) {
        try {

            if (mShakeAndVoiceHolder == null) {
                mShakeAndVoiceHolder = new ShakeAndVoiceHolder();
            }
            mShakeAndVoiceHolder.action(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike publishDps, the dps object goes to publishCommands without being serialized to JSON
     * here.
     */
    @Override
    public void publishCommands(DpsPublish dpsPublish, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(dpsPublish.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }

        IThingDevice thingDevice = ThingOSDevice.newDeviceInstance(dpsPublish.deviceId);
        if (thingDevice == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        playShakeAndVoice(dpsPublish.options);
        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_PUBLISH_DPS_ERROR, code, error);
            }

            @Override
            public void onSuccess() {
                TUNIResultUtil.success(success, true);
            }
        };
        thingDevice.publishCommands(dpsPublish.dps, callback);
    }

    /**
     * Every event method below follows this pattern: the bean goes to TUNIEventBus under
     * "TUNIDeviceControlManager." plus the method name, and is dropped without notice when there
     * is no context. This one is fed by the retained-channel listener and by transfer-channel
     * data.
     */
    @Override
    public void onMqttMessageReceived(MqttResponse mqttMessage) {
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIDeviceControlManager.onMqttMessageReceived", mqttMessage);
        }
    }

    /**
     * Fed by retained-channel messages not flagged as cloud-originated. The bean's deviceId, type
     * and message come from the data id, protocol and payload.
     */
    @Override
    public void onSocketMessageReceived(SocketResponse mqttMessage) {
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIDeviceControlManager.onSocketMessageReceived", mqttMessage);
        }
    }

    @Override
    public void onDeviceOnlineStatusUpdate(Online online) {
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIDeviceControlManager.onDeviceOnlineStatusUpdate", online);
        }
    }

    /**
     * Sent by the zigbee gateway listener for each matching child device, carrying its cached dps.
     */
    @Override
    public void onDeviceInfoUpdated(Device device) {
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIDeviceControlManager.onDeviceInfoUpdated", device);
        }
    }

    /**
     * Sent by the two sub-device replace flows when a job completes or fails, not when the request
     * is first accepted.
     */
    @Override
    public void onSubDeviceReplaceResult(SubDevReplaceResult subDevReplaceResult) {
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIDeviceControlManager.onSubDeviceReplaceResult", subDevReplaceResult);
        }
    }

    /**
     * Sent by the listener that subscribeDeviceRemoved installs, for ids not in deviceList.
     */
    @Override
    public void onDeviceRemoved(OnDeviceRemovedBody onDeviceRemovedBody) {
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIDeviceControlManager.onDeviceRemoved", onDeviceRemovedBody);
        }
    }

    /**
     * Sent by the transfer callback set up in initConnect, with connectState 1 on connect and 0 on
     * error.
     */
    @Override
    public void onMqttConnectState(MqttConnectStateResponse connectState) {
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIDeviceControlManager.onMqttConnectState", connectState);
        }
    }

    /**
     * Sent by the gateway listener from registerGateWaySubDeviceListener once a node id has been
     * resolved to a cached sub-device.
     */
    @Override
    public void onSubDeviceDpUpdate(Device device) {
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIDeviceControlManager.onSubDeviceDpUpdate", device);
        }
    }

    @Override
    public void onSubDeviceRemoved(Device device) {
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIDeviceControlManager.onSubDeviceRemoved", device);
        }
    }

    @Override
    public void onSubDeviceAdded(Device device) {
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIDeviceControlManager.onSubDeviceAdded", device);
        }
    }

    @Override
    public void onSubDeviceInfoUpdate(Device device) {
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIDeviceControlManager.onSubDeviceInfoUpdate", device);
        }
    }

    @Override
    public void onDpDataChange(DpsChanged dps) {
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIDeviceControlManager.onDpDataChange", dps);
        }
    }

    /**
     * A null property map still counts as success; the returned DeviceProperties just has
     * properties left unset.
     */
    @Override
    public void getDeviceProperty(Device device, ITUNIChannelCallback<ThingPluginResult<DeviceProperties>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(device.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }

        IThingDevice thingDevice = ThingOSDevice.newDeviceInstance(device.deviceId);
        if (thingDevice == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }

        IPropertyCallback<Map> callback = new IPropertyCallback<Map>() {
            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GET_DEVICE_PROPERTY_ERROR, code, error);
            }

            @Override
            public void onSuccess(Map result) {
                DeviceProperties deviceProperties = new DeviceProperties();
                if (result != null) {
                    deviceProperties.properties = result;
                }
                TUNIResultUtil.success(success, deviceProperties);
            }
        };

        thingDevice.getDeviceProperty(callback);
    }

    /**
     * Success returns the requested deviceId with result true. The code and value are passed to
     * saveDeviceProperty as given.
     */
    @Override
    public void setDeviceProperty(DeviceProperty deviceProperty, ITUNIChannelCallback<ThingPluginResult<DevicePropertyCB>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(deviceProperty.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }

        IThingDevice thingDevice = ThingOSDevice.newDeviceInstance(deviceProperty.deviceId);
        if (thingDevice == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }

        IResultCallback callback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SET_DEVICE_PROPERTY_ERROR, code, error);
            }

            @Override
            public void onSuccess() {
                DevicePropertyCB cb = new DevicePropertyCB();
                cb.deviceId = deviceProperty.deviceId;
                cb.result = true;
                TUNIResultUtil.success(success, cb);
            }
        };

        thingDevice.saveDeviceProperty(deviceProperty.code, deviceProperty.value, callback);
    }

    /**
     * Runs queryDev for the device. The returned DeviceBean is discarded, and only the outcome is
     * reported.
     */
    @Override
    public void syncDeviceInfo(SyncDeviceInfoParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(params.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if (plugin == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        plugin.getThingSmartDeviceInstance().queryDev(params.deviceId, new IThingDataCallback<DeviceBean>() {
            @Override
            public void onSuccess(DeviceBean result) {
                TUNIResultUtil.success(success);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SYNC_DEVICE_INFO_ERROR, errorCode, errorMessage);
            }
        });
    }

    /**
     * The device must be in the list cache. getThingDevice with once false replaces any earlier
     * removal subscription for this id in this manager, so at most one such listener exists per id
     * here.
     */
    @Override
    public void subscribeDeviceRemoved(SubscribeDeviceRemovedParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (checkDeviceId(params.deviceId, fail)) return;
        IThingDevice iThingDevice;
        try {
            iThingDevice = getThingDevice(params.deviceId, "TAG_REMOVE_LISTENER");
        } catch (UnicodeException e) {
            TUNIResultUtil.error(fail, e.error);
            return;
        }
        iThingDevice.registerDevListener(new SimpleDevListener() {
            @Override
            public void onRemoved(String devId) {
                // Ids in deviceList are skipped here. For those ids the global listener routes
                // removals through devListenerMap.
                if (deviceList.contains(devId)) {
                    return;
                }

                OnDeviceRemovedBody onDeviceRemovedBody = new OnDeviceRemovedBody();
                onDeviceRemovedBody.deviceId = devId;

                onDeviceRemoved(onDeviceRemovedBody);
            }
        });
        TUNIResultUtil.success(success);
    }

    /**
     * Passes once true so the cached instance holding the listener is reused. If none is cached, a
     * new instance is created, cached and unregistered. The instance is neither destroyed nor
     * removed from the cache until onContainerDestroy.
     */
    @Override
    public void unSubscribeDeviceRemoved(UnSubscribeDeviceRemovedParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (checkDeviceId(params.deviceId, fail)) return;
        IThingDevice iThingDevice;
        try {
            iThingDevice = getThingDevice(params.deviceId, "TAG_REMOVE_LISTENER", true);
        } catch (UnicodeException e) {
            TUNIResultUtil.error(fail, e.error);
            return;
        }
        if (iThingDevice != null) {
            iThingDevice.unRegisterDevListener();
        }

        TUNIResultUtil.success(success);
    }

    /**
     * checkDeviceId requires a non-empty id that is in the list cache, so the else branch cannot
     * be reached after it. Because deviceSet is a set, registering twice adds nothing, and one
     * unregister removes the id.
     */
    @Override
    public void registerMQTTDeviceListener(MQTTDeviceListenerParams device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (checkDeviceId(device.deviceId, fail)) return;
        if (!TextUtils.isEmpty(device.deviceId)) {
            deviceSet.add(device.deviceId);
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "DeviceID is Empty");
        }
    }

    /**
     * Also requires the device to still be in the list cache. An id whose device has left the
     * cache cannot be removed from deviceSet through this call.
     */
    @Override
    public void unregisterMQTTDeviceListener(MQTTDeviceListenerParams device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (checkDeviceId(device.deviceId, fail)) return;
        if (!TextUtils.isEmpty(device.deviceId)) {
            deviceSet.remove(device.deviceId);
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "DeviceID is Empty");
        }
    }

    /**
     * Adds the protocol to the filter with no validation and reports success at once.
     */
    @Override
    public void registerMQTTProtocolListener(MQTTProtocolListenerParams protocol, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        protocolSet.add(protocol.protocol);
        TUNIResultUtil.success(success);
    }

    @Override
    public void unregisterMQTTProtocolListener(MQTTProtocolListenerParams protocol, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        protocolSet.remove(protocol.protocol);
        TUNIResultUtil.success(success);
    }

    /**
     * Replaces deviceList with the new ids and puts a new DevListenerBridge for this instance
     * under each id in the shared map. That overwrites any bridge this instance had there before.
     * An empty list fails with INCORRECT_PARAM and leaves the previous list in place.
     */
    @Override
    public void registerDeviceListListener(DeviceListListenerParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (!params.deviceIdList.isEmpty()) {
            deviceList.clear();
            deviceList.addAll(params.deviceIdList);
            for (String id : deviceList) {
                Map<TUNIDeviceControlManager, DevListenerBridge> bridge = devListenerMap.get(id);
                if (bridge == null) {
                    bridge = new ConcurrentHashMap<>();
                    devListenerMap.put(id, bridge);
                }
                bridge.put(this, new DevListenerBridge());
            }
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "DeviceId List is Empty");
        }
    }

    /**
     * Maps device id to (manager instance to bridge), keyed by instance identity. It is static so
     * the static global listener can reach every manager, and it keeps managers reachable until
     * their entries are removed.
     */
    private static final Map<String, Map<TUNIDeviceControlManager, DevListenerBridge>> devListenerMap = new ConcurrentHashMap<>(
    );

    /**
     * Removes this instance's bridge under each id currently in deviceList, then clears the list.
     * Per-id inner maps stay in devListenerMap even when they become empty.
     */
    @Override
    public void unregisterDeviceListListener(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        for (String id : deviceList) {
            Map<TUNIDeviceControlManager, DevListenerBridge> bridge = devListenerMap.get(id);
            if (bridge != null) {
                bridge.remove(this);
            }
        }
        deviceList.clear();

        TUNIResultUtil.success(success);
    }

    // Global device listener that dispatches events to every registered plugin instance
    private static final IDevExtendListener listener = new IDevExtendListener() {
        // The DP string is parsed into a JSON object, and dpsTime is attached only when present.
        // gwId is the communication id from the core device cache, looked up only for a non-empty
        // id. changeFlag is not read.
        @Override
        public void onDpUpdate(String devId, String dpStr, Map<String, Long> dpsTime, int changeFlag) {
            DpsChanged dpData = new DpsChanged();
            dpData.deviceId = devId;
            dpData.dps = JSONObject.parseObject(dpStr);
            if (dpsTime != null) {
                dpData.dpsTime = dpsTime;
            }
            DeviceBean bean = null;
            if (!TextUtils.isEmpty(devId)) {
                bean = BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
            }
            if (bean != null) {
                dpData.gwId = bean.getCommunicationId();
            }
            // With no manager listing this device, the event ends here. The bean has already been
            // built, but nothing is sent.
            Map<TUNIDeviceControlManager, DevListenerBridge> bridges = devListenerMap.get(devId);
            if (bridges == null)
                return;

            for (Map.Entry<TUNIDeviceControlManager, DevListenerBridge> bridge : bridges.entrySet()) {
                bridge.getValue().onDpDataChange(bridge.getKey(), dpData);
            }
        }

        // Wraps the id and the online flag in one Online bean, which every bridge registered for
        // the id receives along with its own manager instance.
        @Override
        public void onStatusChanged(String devId, boolean online, int changeFlag) {
            Online onlineBean = new Online();
            onlineBean.deviceId = devId;
            onlineBean.online = online;
            Map<TUNIDeviceControlManager, DevListenerBridge> bridges = devListenerMap.get(devId);
            if (bridges == null) {
                return;
            }
            for (Map.Entry<TUNIDeviceControlManager, DevListenerBridge> bridge : bridges.entrySet()) {
                bridge.getValue().onDeviceOnlineStatusUpdate(bridge.getKey(), onlineBean);
            }
        }

        // One OnDeviceRemovedBody is shared across all bridges for the id. The bridge map is not
        // removed, so the entries outlive the device until unregistered.
        @Override
        public void onRemoved(String devId) {
            OnDeviceRemovedBody body = new OnDeviceRemovedBody();
            body.deviceId = devId;
            Map<TUNIDeviceControlManager, DevListenerBridge> bridges = devListenerMap.get(devId);
            if (bridges == null) {
                return;
            }
            for (Map.Entry<TUNIDeviceControlManager, DevListenerBridge> bridge : bridges.entrySet()) {
                bridge.getValue().onDeviceRemoved(bridge.getKey(), body);
            }
        }

        @Override
        public void onAdded(String devId) {

        }

        // The Device bean carries only the id. Receivers that need details must fetch them, for
        // example through getDeviceInfo.
        @Override
        public void onDevInfoUpdate(String devId) {
            Device device = new Device();
            device.deviceId = devId;
            Map<TUNIDeviceControlManager, DevListenerBridge> bridges = devListenerMap.get(devId);
            if (bridges == null) {
                return;
            }
            for (Map.Entry<TUNIDeviceControlManager, DevListenerBridge> bridge : bridges.entrySet()) {
                bridge.getValue().onDeviceInfoUpdated(bridge.getKey(), device);
            }
        }
    };

    /**
     * Topics are added to topicList before subscribing, so they are unsubscribed later even if a
     * subscribe fails. The array b lets the shared callback record an error. It is read right
     * after the loop, so only errors delivered during the subscribeTopic calls change the result.
     */
    @Override
    public void registerTopicListListener(TopicListListenerParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        final boolean[] b = {true};
        if (params.topicList.size() > 0) {
            topicList.addAll(params.topicList);

            IResultCallback resultCallback = new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    b[0] = false;
                }

                @Override
                public void onSuccess() {

                }
            };

            for (String topic : params.topicList) {
                mqSingleTransfer.subscribeTopic(topic, resultCallback);
            }
            if (!b[0]) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SUBSCRIBE_TOPIC_ERROR, "register topic is empty");
            } else {
                TUNIResultUtil.success(success);
            }
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "register topic is empty");
        }
    }

    /**
     * Uses the same flag pattern as registerTopicListListener, so only errors delivered during the
     * unsubscribe calls turn the result into a failure. With no stored topics it reports success.
     */
    @Override
    public void unregisterTopicListListener(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        final boolean[] b = {true};
        IResultCallback resultCallback = new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                b[0] = false;
            }

            @Override
            public void onSuccess() {

            }
        };
        unregisterTopicListListener(resultCallback);
        if (b[0]) {
            TUNIResultUtil.success(success);
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_UNSUBSCRIBE_TOPIC_ERROR, "unsubscribe topic error");
        }
    }

    /**
     * Accepts a null callback from onContainerDestroy. topicList is cleared after the loop, so a
     * later call finds nothing left to unsubscribe.
     */
    private void unregisterTopicListListener(IResultCallback callback) {
        if (topicList != null && topicList.size() > 0) {
            for (String topic : topicList) {
                mqSingleTransfer.unSubscribeTopic(topic, callback);
            }
            topicList.clear();
        }
    }

    /**
     * Converts the transfer client's online flag to 1 or 0, the same encoding as the connect-state
     * events.
     */
    @Override
    public void getMqttConnectState(ITUNIChannelCallback<ThingPluginResult<MqttConnectStateResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        boolean online = mqSingleTransfer.isOnline();

        int connected = online ? 1 : 0;

        MqttConnectStateResponse response = new MqttConnectStateResponse();
        response.connectState = connected;
        TUNIResultUtil.success(success, response);
    }

    /**
     * resId, non-empty dpCodes, a type and a positive spaceId are required. The observer is added
     * before queryCapability so that a quick completion is not missed. Success fires on the first
     * onComplete whose bizId equals resId, and the observer then removes itself. Completions for
     * other ids are ignored, and fail is not called after the query starts.
     */
    @Override
    public void requestAdvancedCapability(AdvancedCapabilityParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(params.resId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }

        if (params.dpCodes.isEmpty()) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_QUERY_DPS_ERROR);
            return;
        }

        if (TextUtils.isEmpty(params.type) || params.spaceId <= 0) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM);
            return;
        }

        AbsExtendedDpService absExtendedDpService = MicroContext.findServiceByInterface(AbsExtendedDpService.class.getName());
        if (absExtendedDpService == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }

        absExtendedDpService.addObserver(new RuleChangeCallback() {
            @Override
            public void onRuleChanged(String bizId, DpTranslateRule oldRule, DpTranslateRule newRule) {

            }

            @Override
            public void onComplete(String bizId) {
                if (TextUtils.equals(bizId, params.resId)) {
                    TUNIResultUtil.success(success);
                    absExtendedDpService.removeObserver(this);
                }
            }
        });
        absExtendedDpService.queryCapability((ArrayList) params.dpCodes, params.resId, params.type, params.spaceId);
    }

    /**
     * Type "6" looks up a parser by resId. Type "5" first requires resId to parse as a positive
     * long, so "0", "-3" and "abc" fail with DEVICEKIT_GROUP_ID_INVALID. Any other type leaves the
     * parser null and fails with "dp parser is null". The response has one entry per input dp, in
     * input order.
     */
    @Override
    public void dpTranslateAdvancedCapability(TranslateAdvancedCapabilityParams params, ITUNIChannelCallback<ThingPluginResult<TranslateAdvancedCapabilityResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(params.resId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }

        if (params.dps.isEmpty()) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_QUERY_DPS_ERROR);
            return;
        }

        if (TextUtils.isEmpty(params.type)) {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM);
            return;
        }

        IDeviceDpParser parser = null;
        if (TextUtils.equals(params.type, "6")) {
            parser = PluginManager.service(IAppDpParserPlugin.class).getParser(params.resId);
        } else if (TextUtils.equals(params.type, "5")) {
            try {
                long result = Long.parseLong(params.resId);
                if (result <= 0) {
                    TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_ID_INVALID);
                    return;
                }
            } catch (NumberFormatException e) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GROUP_ID_INVALID);
                return;
            }
            parser = PluginManager.service(IAppDpParserPlugin.class).getParser(params.resId);
        }
        if (parser == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "dp parser is null");
            return;
        }
        List<IDpParser<Object>> dpParseBeanList = parser.getOperableDp();

        AbsExtendedDpService absExtendedDpService = MicroContext.findServiceByInterface(AbsExtendedDpService.class.getName());
        if (absExtendedDpService == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "AbsExtendedDpService is null");
            return;
        }

        TranslateAdvancedCapabilityResponse response = new TranslateAdvancedCapabilityResponse();
        List<TranslateAdvancedCapability> advancedCapabilities = new ArrayList<>();

        // When the parser offers operable DPs, a value is translated only if a parser DP has the
        // same id, a rule exists for the dp code, and that parser DP is an INumDp. Otherwise the
        // entry carries just dpCode. dpValue is cast to Integer.
        if (!dpParseBeanList.isEmpty()) {
            for (OriginalDps originalDps : params.dps) {
                TranslateAdvancedCapability capability = new TranslateAdvancedCapability();
                capability.dpCode = originalDps.dpCode;

                for (IDpParser<Object> dpParseBean : dpParseBeanList) {
                    if (TextUtils.equals(originalDps.dpId, dpParseBean.getDpId())) {
                        DpTranslateRule rule = absExtendedDpService.getRuleById(params.resId, originalDps.dpCode);
                        if (rule != null && dpParseBean instanceof INumDp) {
                            capability.translatedValue = rule.translateWithoutUnit(params.resId, (INumDp) dpParseBean, (Integer) originalDps.dpValue);
                            capability.unit = rule.getUnit();
                        }
                    }
                }
                advancedCapabilities.add(capability);
            }
        } else {
            // Without operable DPs, the rule is applied with a null parser DP, so any entry with a
            // rule still gets a translated value and unit.
            for (OriginalDps originalDps : params.dps) {
                TranslateAdvancedCapability capability = new TranslateAdvancedCapability();
                capability.dpCode = originalDps.dpCode;

                DpTranslateRule rule = absExtendedDpService.getRuleById(params.resId, originalDps.dpCode);
                if (rule != null) {
                    capability.translatedValue = rule.translateWithoutUnit(params.resId, null, (Integer) originalDps.dpValue);
                    capability.unit = rule.getUnit();
                }
                advancedCapabilities.add(capability);
            }
        }

        response.advancedCapability = advancedCapabilities;
        TUNIResultUtil.success(success, response);
    }

    /**
     * Parameters are passed through unchecked. On success only the response type of
     * LowPowerAwakeRsp reaches the caller, and errors map to INTERNAL_ERROR with the SDK's code
     * and message.
     */
    @Override
    public void lowPowerDeviceAwake(LowPowerDeviceAwakeParams params, ITUNIChannelCallback<ThingPluginResult<LowPowerDeviceAwakeResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        ThingOSDevice.getDeviceOperator().lowPowerDeviceAwake(params.deviceId, params.timeout, new IThingResultCallback<LowPowerAwakeRsp>() {

            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, code, error);
            }

            @Override
            public void onSuccess(LowPowerAwakeRsp result) {
                LowPowerDeviceAwakeResponse responseResult = new LowPowerDeviceAwakeResponse();
                responseResult.awakeRsp = result.getResponseType();
                TUNIResultUtil.success(success, responseResult);
            }
        });
    }

    /**
     * A camera device manager is built with this plugin as its second argument, wireless wake is
     * enabled, and success is reported as soon as the call returns.
     */
    @Override
    public void wakeUpDevice(Device params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        IThingMqttCameraDeviceManager mMQTTCamera = new MqttIPCCameraDeviceManager(params.deviceId, this);
        mMQTTCamera.enableWirelessWake();
        TUNIResultUtil.success(success);
    }

    /**
     * The replace instance comes from the per-device cache in subDeviceReplaceInstance. The
     * capability Boolean goes to success as it is.
     */
    @Override
    public void queryGatewayReplacementCapabilityDeviceModel(ReplaceDeviceModel defaultSubDevice, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        ISubDeviceReplace subDeviceReplace = subDeviceReplaceInstance(defaultSubDevice.deviceId);
        if (subDeviceReplace != null) {
            subDeviceReplace.queryGatewayReplacementCapability(new IThingResultCallback<Boolean>() {

                @Override
                public void onSuccess(Boolean result) {
                    TUNIResultUtil.success(success, result);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, errorCode, errorMessage);
                }
            });
        }
    }

    /**
     * The default sub-device id picks the cached replace instance and is also the id whose
     * replaceable sub-devices are fetched. The id list is wrapped in SubDeviceIdList.
     */
    @Override
    public void fetchReplaceableSubDevicesDeviceModel(ReplaceDeviceModel defaultSubDevice, ITUNIChannelCallback<ThingPluginResult<SubDeviceIdList>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        ISubDeviceReplace subDeviceReplace = subDeviceReplaceInstance(defaultSubDevice.deviceId);
        if (subDeviceReplace != null) {
            subDeviceReplace.fetchReplaceableSubDevices(defaultSubDevice.deviceId, new IThingResultCallback<ArrayList<String>>() {

                @Override
                public void onSuccess(ArrayList<String> result) {
                    SubDeviceIdList subDeviceIdList = new SubDeviceIdList();
                    subDeviceIdList.result = result;
                    TUNIResultUtil.success(success, subDeviceIdList);
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    TUNIResultUtil.error(fail, TUNIPluginError.INTERNAL_ERROR, errorCode, errorMessage);
                }
            });
        }
    }

    /**
     * The result comes in two phases. onTriggerSuccess answers this request with the job id.
     * Completion or error arrives later as an onSubDeviceReplaceResult event, so fail is never
     * called by this flow.
     */
    @Override
    public void subDeviceReplace(SubDeviceReplaceParams replaceModel, ITUNIChannelCallback<ThingPluginResult<SubDevReplaceRequestResult>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        ISubDeviceReplace subDeviceReplace = subDeviceReplaceInstance(replaceModel.defaultSubDeviceId);
        if (subDeviceReplace != null) {
            subDeviceReplace.subDeviceReplace(replaceModel.replaceSubDevId, replaceModel.deleteOriginal,  replaceModel.timeout, new ISubDeviceReplaceCallback<Long>() {

                @Override
                public void onTriggerSuccess(Long jobId) {
                    SubDevReplaceRequestResult requestResult = new SubDevReplaceRequestResult();
                    requestResult.jobId = jobId;
                    TUNIResultUtil.success(success, requestResult);
                }

                @Override
                public void onCompleteSuccess() {
                    SubDevReplaceResult replaceResult = new SubDevReplaceResult();
                    replaceResult.replaceResult = true;
                    onSubDeviceReplaceResult(replaceResult);
                }

                @Override
                public void onError(String errorCode, String msg) {
                    Log.w("=RN=", " subDeviceReplace error , " + errorCode + " , msg: " + msg);
                    SubDevReplaceResult replaceResult = new SubDevReplaceResult();
                    replaceResult.replaceResult = false;
                    replaceResult.errorCode = errorCode;
                    replaceResult.errorMsg = msg;
                    onSubDeviceReplaceResult(replaceResult);
                }

            });
        }
    }

    /**
     * The instance is chosen by defaultSubDeviceId, and the outcome is fetched with a fixed value
     * of 50000 as the second argument.
     */
    @Override
    public void fetchReplacementOutcomeJobModel(JobIdModel jobIdModel, ITUNIChannelCallback<ThingPluginResult<JobModel>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        ISubDeviceReplace subDeviceReplace = subDeviceReplaceInstance(jobIdModel.defaultSubDeviceId);
        if (subDeviceReplace != null) {
            // jobId arrives as text and is parsed to a long, so non-numeric text is reported to
            // fail as INCORRECT_PARAM. The outcome details go to success, while completion and
            // errors are sent as onSubDeviceReplaceResult events, as in subDeviceReplace.
            long jobId;
            try {
                jobId = Long.parseLong(jobIdModel.jobId);
            } catch (NumberFormatException e) {
                TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "jobId is invalid");
                return;
            }
            subDeviceReplace.fetchReplaceTaskOutcome(jobId, 50000, new ISubDeviceReplaceCallback<SubDevTransferDetail>() {

                // Copies the transfer detail into JobModel; getNewSubDevId becomes
                // replaceSubDevId.
                @Override
                public void onTriggerSuccess(SubDevTransferDetail result) {
                    JobModel jobModel = new JobModel();
                    jobModel.jobId = result.getJobId();
                    jobModel.currentStatus = result.getCurrentStatus();
                    jobModel.existFaultSubDevGwId = result.getExistFaultSubDevGwId();
                    jobModel.groupId = result.getGroupId();
                    jobModel.gwId = result.getGwId();
                    jobModel.result = result.getResult();
                    jobModel.failReason = result.getFailReason();
                    jobModel.replaceSubDevId = result.getNewSubDevId();
                    jobModel.faultSubDevId = result.getFaultSubDevId();
                    jobModel.type = result.getType();
                    jobModel.operatorUid = result.getOperatorUid();
                    TUNIResultUtil.success(success, jobModel);
                }

                @Override
                public void onCompleteSuccess() {
                    SubDevReplaceResult replaceResult = new SubDevReplaceResult();
                    replaceResult.replaceResult = true;
                    onSubDeviceReplaceResult(replaceResult);
                }

                @Override
                public void onError(String errorCode, String msg) {
                    Log.w("=RN=", " subDeviceReplace error , " + errorCode + " , msg: " + msg);
                    SubDevReplaceResult replaceResult = new SubDevReplaceResult();
                    replaceResult.replaceResult = false;
                    replaceResult.errorCode = errorCode;
                    replaceResult.errorMsg = msg;
                    onSubDeviceReplaceResult(replaceResult);
                }

            });
        }
    }


    /**
     * Listeners are registered in initConnect before startConnect, so a connect callback that
     * arrives straight away still reaches this instance.
     */
    private void startConnect() {
        initConnect();
        mqSingleTransfer.startConnect();
    }

    /**
     * Transfer data goes to mqTransferDataBeanIThingDataCallback. Connect success and error become
     * connect-state events with 1 and 0, matching getMqttConnectState.
     */
    private void initConnect() {
        mqSingleTransfer.registerTransferDataListener(mqTransferDataBeanIThingDataCallback);
        IThingTransferCallback mCallBack = new IThingTransferCallback() {
            @Override
            public void onConnectSuccess() {
                MqttConnectStateResponse mqttConnectStateResponse = new MqttConnectStateResponse();
                mqttConnectStateResponse.connectState = 1;
                onMqttConnectState(mqttConnectStateResponse);
            }

            @Override
            public void onConnectError(String code, String error) {
                MqttConnectStateResponse mqttConnectStateResponse = new MqttConnectStateResponse();
                mqttConnectStateResponse.connectState = 0;
                onMqttConnectState(mqttConnectStateResponse);
            }
        };
        mqSingleTransfer.registerTransferCallback(mCallBack);
    }

    /**
     * Gateway instances keyed by device id, filled by registerGateWaySubDeviceListener and emptied
     * by its unregister call and by onContainerDestroy.
     */
    private final Map<String, IThingGateway> thingGateways = new ConcurrentHashMap<>();

    /**
     * Replace instances keyed by the default sub-device id. The map is emptied in
     * onContainerDestroy, which also destroys each instance.
     */
    private Map<String, ISubDeviceReplace> subDeviceReplaceInstanceMap = new ConcurrentHashMap<>();

    /**
     * Returns a cached instance when one exists. Otherwise it creates one through the device
     * operator and caches it. With no operator it returns null without caching, and the callers
     * then make no callback.
     */
    private ISubDeviceReplace subDeviceReplaceInstance(String devId) {
        if (subDeviceReplaceInstanceMap.containsKey(devId)) {
            return subDeviceReplaceInstanceMap.get(devId);
        }
        IThingDeviceOperator thingDeviceOperator = ThingOSDevice.getDeviceOperator();
        if (thingDeviceOperator != null) {
            ISubDeviceReplace result;
            result = thingDeviceOperator.newSubDevReplaceInstance(devId);
            subDeviceReplaceInstanceMap.put(devId, result);
            return result;
        }
        return null;
    }

    /**
     * The order is: super first; then each cached device instance unregisters its listener and is
     * destroyed; this instance's bridges are removed from the shared map; the gateway listeners
     * are unregistered; the MQTT filters are cleared; the retained channel listener is removed; stored
     * topics are unsubscribed without a callback; the server status callback is removed; and the
     * sub-device replace instances are destroyed.
     */
    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        for (IThingDevice thingDevice : thingDeviceCache.values()) {
            if (thingDevice != null) {
                thingDevice.unRegisterDevListener();
                thingDevice.onDestroy();
            }
        }

        thingDeviceCache.clear();

        // Only this instance is removed from each per-id map. Bridges belonging to other managers
        // stay in the static map.
        for (Map<TUNIDeviceControlManager, DevListenerBridge> bridge : devListenerMap.values()) {
            bridge.remove(this);
        }
        deviceList.clear();

        for (IThingGateway gateway : thingGateways.values()) {
            if (gateway != null) {
                gateway.unRegisterSubDevListener();
            }
        }
        thingGateways.clear();
        // Releases the zigbee gateway, which is tracked apart from thingGateways. The field is not
        // reset here.
        if (mGateWaySubListener != null && iThingGateway != null) {
            iThingGateway.unRegisterSubDevListener();
        }

        if (protocolSet != null) {
            protocolSet.clear();
        }
        if (deviceSet != null) {
            deviceSet.clear();
        }

        unregisterMQTTMessageListener();

        if (topicList.size() > 0) {
            // Passes a null callback, so the unsubscribe outcome during teardown is not observed.
            unregisterTopicListListener(null);
        }

        if (plugin != null) {
            plugin.getMqttServerInstance().unRegisterMqttCallback(mqttServerStatusCallback);
        }

        if (subDeviceReplaceInstanceMap != null && !subDeviceReplaceInstanceMap.isEmpty()) {
            // Removing keys while iterating a ConcurrentHashMap key set is allowed because its
            // iterators are weakly consistent. Each instance is destroyed once it has been taken
            // out.
            for (String key : subDeviceReplaceInstanceMap.keySet()) {
                ISubDeviceReplace subDeviceReplace = subDeviceReplaceInstanceMap.remove(key);
                if (subDeviceReplace != null) {
                    subDeviceReplace.onDestroy();
                }
            }
        }
    }
}
