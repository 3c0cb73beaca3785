/*
 * Bridges a React Native panel to a route gateway device over MQTT. JavaScript calls build a
 * payload and send it as protocol 64 to the device whose ID comes from the current panel activity.
 * Replies arrive as protocol 65 on the retain channel and are turned into JavaScript events.
 * Router online lists and repeater device lists are normalised by MAC and matched against the
 * current home's devices before they are emitted, while password replies and other repeater
 * replies are forwarded whole. The MQTT channel is fetched lazily and on each host resume, and the
 * listeners registered there and in startDeviceConfig are removed on host destroy.
 */
package com.calverex.smart.rnplugin.trctroutegatewaymanager;

import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.mqtt.IThingMqttChannel;
import com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener;
import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.commonbiz.relation.api.AbsRelationService;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.panel.base.event.RouteGatewayDevicesChangeEventModel;
import com.calverex.smart.panel.base.utils.PanelActivityParameterUtil;
import com.calverex.smart.panel.base.utils.TRCTCommonUtil;
import com.calverex.smart.rnplugin.trctroutegatewaymanager.bean.RouteGatewayDeviceBean;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Receives host lifecycle callbacks once initialize registers it, and MQTT retain-channel messages
 * once initMqtt registers it.
 */
public class TRCTRouteGatewayManager extends ReactContextBaseJavaModule implements ITRCTRouteGatewayManagerSpec, LifecycleEventListener, IThingMqttRetainChannelListener {
    /**
     * Every outgoing request uses this protocol number, whether queryMessage builds it or it is
     * passed through from a JavaScript map.
     */
    private static final int S_PRO_ROUTE_GATEWAY_QUERY = 64;//查询对象
    private static final int S_PRO_ROUTE_GATEWAY_CALLBACK = 65;//响应对象
    /**
     * Stays null until initMqtt finds the device plugin and its channel, and sendDeviceMqttMessage
     * retries initMqtt while it is null.
     */
    private IThingMqttChannel mqttChannel;
    /**
     * Holds each request type passed to queryRouteDeviceList or repeaterDevList, added once
     * however often it is requested.
     */
    private List<String> reqTypeList = new ArrayList<>();

    public TRCTRouteGatewayManager(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    @Override
    public void startDeviceConfig(String gatewayId) {
        // Without a current activity, nothing is opened and the module is not registered on the
        // event bus.
        if (getCurrentActivity() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("gwId", gatewayId);
            UrlRouter.execute(UrlRouter.makeBuilder(getCurrentActivity(), "config_lightning_search_config").putExtras(bundle));
            // Registering lets onEvent fire when a RouteGatewayDevicesChangeEventModel is posted,
            // and onHostDestroy removes this registration.
            ThingSmartSdk.getEventBus().register(this);
        }
    }

    @Override
    public void deviceConfigEvent(ReadableMap readableArray) {
        // Emits only while a React application context exists, and the event name matches the
        // method name, so JavaScript subscribes to deviceConfigEvent.
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("deviceConfigEvent", readableArray);
        }
    }

    @ReactMethod
    @Override
    public void queryRouteDeviceList(String reqType) {
        // A repeated request type is not stored twice, but the query is still sent every time.
        if (!reqTypeList.contains(reqType)) {
            reqTypeList.add(reqType);
        }
        queryMessage(reqType);
    }

    private void queryMessage(String reqType) {
        // The query payload holds only reqType, set to the caller's string, and replies are routed
        // by the reqType inside their data object.
        HashMap map = new HashMap();
        map.put("reqType",reqType);
        sendDeviceMqttMessage(map, S_PRO_ROUTE_GATEWAY_QUERY);
    }

    @Override
    public void deviceListEvent(ReadableMap readableArray) {
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("deviceListEvent", readableArray);
        }
    }

    @Override
    @ReactMethod
    public void queryOrChangeRoutePassword(ReadableMap data) {
        // The JavaScript map is converted and forwarded unchanged as a query, and
        // onMessageReceived routes the reply by its reqType.
        HashMap  hashMap = TRCTCommonUtil.parseToMap(data);
        sendDeviceMqttMessage(hashMap, S_PRO_ROUTE_GATEWAY_QUERY);
    }

    @Override
    @ReactMethod
    public void repeaterWifiList(String repeater) {
        // Sends the same one-key query as queryRouteDeviceList but does not record the request
        // type.
        queryMessage(repeater);
    }

    @Override
    @ReactMethod
    public void repeaterSource(ReadableMap data) {
        HashMap  hashMap = TRCTCommonUtil.parseToMap(data);
        sendDeviceMqttMessage(hashMap, S_PRO_ROUTE_GATEWAY_QUERY);

    }

    @Override
    @ReactMethod
    public void repeaterHotspot(ReadableMap data) {
        HashMap  hashMap = TRCTCommonUtil.parseToMap(data);
        sendDeviceMqttMessage(hashMap, S_PRO_ROUTE_GATEWAY_QUERY);

    }

    @Override
    @ReactMethod
    public void repeaterDevList(String repeaterDev) {
        // Does the same bookkeeping and query as queryRouteDeviceList, and a repeaterDevList reply
        // is emitted as wifiRepeaterEvent.
        if (!reqTypeList.contains(repeaterDev)) {
            reqTypeList.add(repeaterDev);
        }
        queryMessage(repeaterDev);
    }

    /**
     * 发送MQTT消息
     *
     * @param o             消息内容
     * @param S_DEVICE_SIG  MQTT protocol number
     */
    private void sendDeviceMqttMessage(HashMap o, int S_DEVICE_SIG) {
        // The target is the current panel's device, and with no activity getDeviceID returns an
        // empty string, so nothing is sent.
        String devId = getDeviceID();
        if (TextUtils.isEmpty(devId) || o == null) {
            return;
        }
        if (mqttChannel == null) {
            initMqtt();
        }
        // initMqtt can leave the channel null when the device plugin or its channel is
        // unavailable, hence the second check.
        if (mqttChannel == null) {
            return;
        }
        // The send outcome is not passed to JavaScript, and any answer arrives separately through
        // onMessageReceived.
        mqttChannel.sendDeviceMqttMessage(devId, o, S_DEVICE_SIG, new IResultCallback() {
            @Override
            public void onError(String code, String error) {

            }

            @Override
            public void onSuccess() {
            }
        });
    }

    @Override
    public void RoutePasswordEvent(ReadableMap readableArray) {
        // Carries the whole reply for the routerPwd and routerPwdQry request types.
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("RoutePasswordEvent", readableArray);
        }
    }

    @Override
    public void wifiRepeaterEvent(ReadableMap readableArray) {
        // Carries either a matched repeater device list or, for any unrecognised reqType, the
        // whole reply.
        if (getReactApplicationContext() != null) {
            getReactApplicationContext().getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit("wifiRepeaterEvent", readableArray);
        }
    }

    public void onEvent(RouteGatewayDevicesChangeEventModel devicesChangeEventModel) {
        // Only signals JavaScript that gateway devices changed, and the event has no payload.
        deviceConfigEvent(null);
    }

    @Override
    public String getName() {
        return "TYRCTRouteGatewayManager";
    }

    @Override
    public void initialize() {
        super.initialize();
        // Needed so that onHostResume can set up MQTT and onHostDestroy can remove the listeners.
        getReactApplicationContext().addLifecycleEventListener(this);
    }

    public String getDeviceID() {
        String mDeviceId = null;
        // Returns the panel device ID read from the current activity, or an empty string when
        // there is none.
        if (getCurrentActivity() != null) {
            mDeviceId = PanelActivityParameterUtil.getPanelDeviceID(getCurrentActivity());
        } else if (getCurrentActivity() == null) {
            mDeviceId = "";
        }
        return mDeviceId;
    }

    private void initMqtt() {
        // Runs on each host resume as well as lazily, reading the channel from the plugin again
        // and registering this module as its retain listener.
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (devicePlugin != null) {
            mqttChannel =  devicePlugin.getMqttChannelInstance();
        }
        if (mqttChannel != null) {
            mqttChannel.registerMqttRetainChannelListener(this);
        }
    }

    @Override
    public void onHostResume() {
        initMqtt();
    }

    @Override
    public void onHostPause() {

    }

    @Override
    public void onHostDestroy() {
        // Undoes the event bus registration made in startDeviceConfig and the retain listener
        // registration made in initMqtt.
        ThingSmartSdk.getEventBus().unregister(this);
        if (mqttChannel != null) {
            mqttChannel.unRegisterMqttRetainChannelListener(this);
        }
    }

    @Override
    public void onMessageReceived(MqttMessageBean messageBean) {
        String devId = getDeviceID();
        if (TextUtils.isEmpty(devId) || messageBean == null) {
            return;
        }
        // Messages with another protocol, or addressed to a device ID other than this panel's, are
        // ignored.
        if (messageBean.getProtocol() == S_PRO_ROUTE_GATEWAY_CALLBACK && TextUtils.equals(devId, messageBean.getDataId())) {
            JSONObject retData = messageBean.getData();
            if (retData == null) {
                return;
            }
            // The useful payload sits one level down, under the data key of the message data.
            JSONObject dataJO = retData.getJSONObject("data");
            if (dataJO == null) {
                return;
            }
            JSONArray data;
            // The reqType picks the handling: routerOnlineList reads macList and repeaterDevList
            // reads devList for matching below, routerPwd or routerPwdQry go whole to
            // RoutePasswordEvent, and any other value goes whole to wifiRepeaterEvent.
            if (TextUtils.equals(dataJO.getString("reqType"),("routerOnlineList"))) {
                data = dataJO.getJSONArray("macList");
            }else if (TextUtils.equals(dataJO.getString("reqType"),("repeaterDevList"))) {
                data = dataJO.getJSONArray("devList");
            }else if (TextUtils.equals(dataJO.getString("reqType"),("routerPwd"))||TextUtils.equals(dataJO.getString("reqType"),("routerPwdQry"))) {
                RoutePasswordEvent(TRCTCommonUtil.parseToWritableMap(retData));
                return;
            } else {
                wifiRepeaterEvent(TRCTCommonUtil.parseToWritableMap(retData));
                return;
            }

            // An absent or empty list produces no event at all.
            if (data == null || data.isEmpty()) {
                return;
            }
            List<RouteGatewayDeviceBean> retMap = new ArrayList<>();

            // If the relation service is missing, the device lookup uses gid -1.
            long homeId = -1L;
            AbsRelationService mFamilyServiceImpl = (AbsRelationService) MicroServiceManager.getInstance().findServiceByInterface(AbsRelationService.class.getName());
            if (mFamilyServiceImpl != null) {
                homeId = mFamilyServiceImpl.getCurrentGid();
            }
            List<DeviceBean> homeDevs = BusinessInjectManager.getInstance().getRelationCacheByGid().getDeviceListByGid(homeId);
            // home devices keyed by MAC without colons, in lower case
            Map<String, DeviceBean> homeBeanMap = new HashMap<>();
            if (homeDevs != null) {
                for (DeviceBean deviceBean : homeDevs) {
                    if (deviceBean != null) {
                        String  mac = deviceBean.getMac();
                        if (!TextUtils.isEmpty(mac)) {
                            // Home devices that share a normalised MAC overwrite each other in the
                            // map, so the last one in the list wins.
                            if (mac.contains(":")) {
                                mac = mac.replaceAll(":", "");
                            }
                            mac = mac.toLowerCase();
                            homeBeanMap.put(mac, deviceBean);
                        }
                    }
                }
            }

            for (int i = 0; i < data.size(); i++) {
                RouteGatewayDeviceBean retBean = new RouteGatewayDeviceBean();
                String mac = data.getJSONObject(i).getString("mac");
                String ipAddr = data.getJSONObject(i).getString("ip_addr");
                String name = data.getJSONObject(i).getString("name");
                // getIntValue gives 0 when wifiType is absent.
                int wifiType = data.getJSONObject(i).getIntValue("wifiType");
                // Entries without a MAC are skipped. Each kept entry starts as type 1 with the
                // router's name. A MAC found in the home switches it to type 0 and takes that
                // device's ID, icon and name; for example, router MAC AA:BB:CC:11:22:33 becomes
                // aabbcc112233 and matches a home device with that key.
                if (!TextUtils.isEmpty(mac)) {
                    if (mac.contains(":")) {
                        mac = mac.replaceAll(":", "");
                    }
                    mac = mac.toLowerCase();
                    retBean.setMac(mac);
                    retBean.setName(name);
                    retBean.setIpAddr(ipAddr);
                    retBean.setType("1");
                    retBean.setWifiType(wifiType);
                    if (homeBeanMap.containsKey(mac)) {
                        retBean.setId(homeBeanMap.get(mac).getDevId());
                        retBean.setIcon(homeBeanMap.get(mac).getIconUrl());
                        retBean.setName(homeBeanMap.get(mac).getName());
                        retBean.setType("0");
                    }
                    retMap.add(retBean);
                }
            }
            // Nothing is emitted when every entry lacked a MAC.
            if (!retMap.isEmpty()) {
                WritableMap writableMap = Arguments.createMap();
                JSONArray array;
                try {
                    // rename the bean's ipAddr field back to the ip_addr key
                    array = JSONArray.parseArray(JSON.toJSONString(retMap).replaceAll("ipAddr", "ip_addr"));
                }catch (Exception e){
                    e.printStackTrace();
                    // If the renamed text fails to parse, the list is sent with the bean's own
                    // ipAddr key instead.
                    array = JSONArray.parseArray(JSON.toJSONString(retMap));
                }

                // JavaScript receives a map whose data key holds an array of the bean fields.
                writableMap.putArray("data", TRCTCommonUtil.parseToWritableArray(array));
                // Only the two list request types reach this point, so exactly one of these
                // branches fires.
                if (TextUtils.equals(dataJO.getString("reqType"),("routerOnlineList"))) {
                    deviceListEvent(writableMap);
                }else if (TextUtils.equals(dataJO.getString("reqType"),("repeaterDevList"))) {
                    wifiRepeaterEvent(writableMap);
                }
            }
        }
    }

}
