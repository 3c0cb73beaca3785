/*
 * Declares the device control plugin's surface. Methods with a success and a fail callback answer
 * a page request; every fail callback is a raw ThingPluginResult, while the success type names the
 * payload, such as Boolean for all the publish and send calls. getConstants,
 * yuChannelSyncSingleSync, yuChannelSyncSync and isYuDeviceOnlineSync return their result instead.
 * Listener registration comes in register and unregister pairs. The void methods taking one bean
 * reuse beans such as Device and DpsChanged, and four of them match the methods DevListenerBridge
 * calls.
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
 * The calls the TUNIDeviceControlManager plugin answers (module methods of the universal plugin API) and the
 * events it sends to the page (the methods that take only the event body).
 */
public interface ITUNIDeviceControlManagerSpec {
    /**
     * Returns a DeviceInfo directly with no parameters, unlike getDeviceInfo below, which needs a
     * Device and answers through a callback.
     */
    DeviceInfo getConstants();

    void yuChannelSaveState(YuNetStateParams config, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * yuChannelSyncSingle and yuChannelSyncSingleSync take the same Device; the second returns the
     * ThingPluginResult, so its caller gets success or failure in one value.
     */
    void yuChannelSyncSingle(Device device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    ThingPluginResult yuChannelSyncSingleSync(Device params);

    /**
     * The success payload's result field is a List of String, a reference type, so the caller
     * should be ready for a null list as well as an empty one.
     */
    void yuChannelQueryNodes(Device device, ITUNIChannelCallback<ThingPluginResult<GeneralArrayStringResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Unlike the other queries, the success payload is a bare String rather than a bean.
     */
    void requestWifiSignal(Device device, ITUNIChannelCallback<ThingPluginResult<String>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Like yuChannelSyncSingle but with no Device, so it names no target; yuChannelSyncSync is the
     * form that returns the result.
     */
    void yuChannelSync(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    ThingPluginResult yuChannelSyncSync();

    /**
     * The payload is a boxed Boolean, so it can be null, which a caller should not read as false.
     */
    void isYuDeviceOnline(Device device, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    ThingPluginResult<Boolean> isYuDeviceOnlineSync(Device device);

    void syncDeviceMeshDps(Device device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * DeviceNameParams carries only the deviceId and the new name, both String.
     */
    void renameDeviceName(DeviceNameParams device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * resetFactory and removeDevice take the same Device bean, so swapping one call for the other
     * compiles without error and performs the other operation.
     */
    void resetFactory(Device device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void removeDevice(Device device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Each register call here has an unregister of the same shape taking the same Device.
     */
    void registerGateWaySubDeviceListener(Device device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void unregisterGateWaySubDeviceListener(Device device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Zigbee gateways have their own register and unregister pair, separate from the general
     * gateway pair above, though both take a Device.
     */
    void registerZigbeeGateWaySubDeviceListener(Device device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void unregisterZigbeeGateWaySubDeviceListener(Device device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The payload's onlineType is a primitive int documented as bit flags, so several connection
     * kinds can be set in one value.
     */
    void getDeviceOnlineType(Device device, ITUNIChannelCallback<ThingPluginResult<DeviceOnlineTypeResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void getDeviceInfo(Device device, ITUNIChannelCallback<ThingPluginResult<DeviceInfo>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * DeviceListReq carries a List of deviceIds, so many devices are asked for in one call.
     */
    void getDeviceListByDevIds(DeviceListReq device, ITUNIChannelCallback<ThingPluginResult<DeviceListResp>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void getProductInfo(Product product, ITUNIChannelCallback<ThingPluginResult<ProductInfo>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The payload is a List of DeviceInfo, the same bean getDeviceInfo answers with for one
     * device.
     */
    void getSubDeviceInfoList(Mesh mesh, ITUNIChannelCallback<ThingPluginResult<List<DeviceInfo>>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * publishDpsWithPipeType, publishDps and publishCommands all take a DpsPublish; its mode is a
     * boxed Integer and pipelines a List of Integer, so either may be null, and options is a
     * free-form map.
     */
    void publishDpsWithPipeType(DpsPublish dpsPublish, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * publishMqttMessage and sendMqttMessage share the MqttMessage input and Boolean payload, so
     * their signatures alone do not separate them.
     */
    void publishMqttMessage(MqttMessage mqttMessage, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void sendMqttMessage(MqttMessage mqttMessage, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * protocol is a primitive int, so a request that omits it still carries 0 rather than null.
     */
    void publishLanMessage(LanMessageParams lanMessageParams, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void publishSocketMessage(SocketMessage socketMessage, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * DeviceOnline pairs the deviceId with a boxed Integer onlineType that may be null, unlike the
     * int in DeviceOnlineTypeResponse.
     */
    void validDeviceOnlineType(DeviceOnline device, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * DeviceOnlineParam has no type field, so this check names the device alone.
     */
    void validDeviceOnline(DeviceOnlineParam device, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void queryDps(QueryDps queryDps, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void publishDps(DpsPublish dpsPublish, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void publishCommands(DpsPublish dpsPublish, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * From here down to onDpDataChange, no method has callbacks or a return value, so nothing
     * flows back from the page through them.
     */
    void onMqttMessageReceived(MqttResponse mqttMessage);

    void onSocketMessageReceived(SocketResponse mqttMessage);

    /**
     * DevListenerBridge calls a method of this name with an Online body on a
     * TUNIDeviceControlManager, as it does for onDeviceInfoUpdated, onDeviceRemoved and
     * onDpDataChange.
     */
    void onDeviceOnlineStatusUpdate(Online online);

    void onDeviceInfoUpdated(Device device);

    void onSubDeviceReplaceResult(SubDevReplaceResult subDevReplaceResult);

    void onDeviceRemoved(OnDeviceRemovedBody onDeviceRemovedBody);

    /**
     * Carries the same MqttConnectStateResponse that getMqttConnectState answers with, so the
     * state can be asked for or received here.
     */
    void onMqttConnectState(MqttConnectStateResponse connectState);

    /**
     * The four sub-device events take the same Device bean, with a deviceId and a dps map.
     */
    void onSubDeviceDpUpdate(Device device);

    void onSubDeviceRemoved(Device device);

    void onSubDeviceAdded(Device device);

    void onSubDeviceInfoUpdate(Device device);

    /**
     * DpsChanged carries the device's gwId as well as its deviceId, with the dps values and a
     * dpsTime map of Long values keyed by String.
     */
    void onDpDataChange(DpsChanged dps);

    /**
     * The payload wraps a raw Map, so property keys and values are untyped.
     */
    void getDeviceProperty(Device device, ITUNIChannelCallback<ThingPluginResult<DeviceProperties>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * code and value are both Strings, so other kinds of value must be encoded by the caller; the
     * success payload repeats the deviceId and adds a boolean result.
     */
    void setDeviceProperty(DeviceProperty deviceProperty, ITUNIChannelCallback<ThingPluginResult<DevicePropertyCB>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void syncDeviceInfo(SyncDeviceInfoParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void subscribeDeviceRemoved(SubscribeDeviceRemovedParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void unSubscribeDeviceRemoved(UnSubscribeDeviceRemovedParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * This pair shares MQTTDeviceListenerParams, which holds only a deviceId, so a listener is
     * named by its device alone.
     */
    void registerMQTTDeviceListener(MQTTDeviceListenerParams device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void unregisterMQTTDeviceListener(MQTTDeviceListenerParams device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The same pattern as the device pair, keyed through MQTTProtocolListenerParams instead.
     */
    void registerMQTTProtocolListener(MQTTProtocolListenerParams protocol, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void unregisterMQTTProtocolListener(MQTTProtocolListenerParams protocol, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The register carries a List of deviceIds, but unregisterDeviceListListener takes no
     * parameters, so it cannot name which devices to drop.
     */
    void registerDeviceListListener(DeviceListListenerParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void unregisterDeviceListListener(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Same shape as the device list pair: the register names its list through
     * TopicListListenerParams and the unregister names nothing.
     */
    void registerTopicListListener(TopicListListenerParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void unregisterTopicListListener(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void getMqttConnectState(ITUNIChannelCallback<ThingPluginResult<MqttConnectStateResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * spaceId is a primitive long, so an omitted space arrives as 0, while dpCodes is a List that
     * may be null or empty.
     */
    void requestAdvancedCapability(AdvancedCapabilityParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Answers with a TranslateAdvancedCapabilityResponse, while requestAdvancedCapability gives no
     * typed payload.
     */
    void dpTranslateAdvancedCapability(TranslateAdvancedCapabilityParams params, ITUNIChannelCallback<ThingPluginResult<TranslateAdvancedCapabilityResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * timeout is a primitive long, so an omitted value is 0; the answer's awakeRsp is typed
     * Object, so the bean does not fix its shape.
     */
    void lowPowerDeviceAwake(LowPowerDeviceAwakeParams params, ITUNIChannelCallback<ThingPluginResult<LowPowerDeviceAwakeResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes only a Device, with no timeout and no typed answer, unlike lowPowerDeviceAwake above.
     */
    void wakeUpDevice(Device params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * This and the next call take the same ReplaceDeviceModel; this one answers with a Boolean,
     * the next with a SubDeviceIdList.
     */
    void queryGatewayReplacementCapabilityDeviceModel(ReplaceDeviceModel defaultSubDevice, ITUNIChannelCallback<ThingPluginResult<Boolean>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void fetchReplaceableSubDevicesDeviceModel(ReplaceDeviceModel defaultSubDevice, ITUNIChannelCallback<ThingPluginResult<SubDeviceIdList>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The payload is a SubDevReplaceRequestResult, a different type from the SubDevReplaceResult
     * body of the onSubDeviceReplaceResult event.
     */
    void subDeviceReplace(SubDeviceReplaceParams replaceModel, ITUNIChannelCallback<ThingPluginResult<SubDevReplaceRequestResult>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * JobIdModel pairs a jobId with the defaultSubDeviceId, so a job is named by both ids.
     */
    void fetchReplacementOutcomeJobModel(JobIdModel jobIdModel, ITUNIChannelCallback<ThingPluginResult<JobModel>> success, ITUNIChannelCallback<ThingPluginResult> fail);
}
