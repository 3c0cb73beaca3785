/*
 * Handles Bluetooth LE devices that are attached to a gateway: it checks whether such a device can
 * be reached through its gateway, and it asks the gateway to drop its connection to the device.
 * The disconnect request is sent only when MQTT is really connected; otherwise a raw connect is
 * started and nothing is sent, so a caller has to ask again later. After a successful request the
 * device's SettingValues records that the gateway was disconnected.
 */
package com.calverex.smart.nearunlock.manager;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.MicroContext;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.interior.api.IThingMqttPlugin;
import com.calverex.smart.interior.mqtt.IMqttServer;
import com.calverex.smart.nearunlock.util.SettingValues;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.singleble.gw.api.BleGatewayService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public enum GatewayManager {
    INSTANCE;

    private static final String TAG = "Geofence";
    //判断蓝牙设备有没有网关
    public boolean checkIsConnectedGateWay(String bleDevId) {
        // A device that is unknown to the local data cache counts as having no gateway.
        DeviceBean deviceBean = ThingHomeSdk.getDataInstance().getDeviceBean(bleDevId);
        if (deviceBean == null) {
            return false;
        }
        String gateWayId = deviceBean.getParentDevId();

        if (TextUtils.isEmpty(gateWayId)) {
            return false;
        }
        DeviceBean gateWayBean = ThingHomeSdk.getDataInstance().getDeviceBean(gateWayId);
        // True only when the parent gateway is online and the device itself is online in the
        // cloud; either being offline gives false.
        if (gateWayBean != null
                && gateWayBean.getIsOnline()
                && deviceBean.isCloudOnline()
        ) {
            return true;
        }
        return false;
    }
    //断开网关连接

    public void disConnectGateway(DeviceBean bleDevBean) {
        //判断是不是真的连接了mqtt，如果没有连接的话，先不发断开指令
        IThingMqttPlugin mIThingMqttPlugin = PluginManager.service(IThingMqttPlugin.class);
        // Each missing piece (plugin or server) is only logged; no disconnect is sent.
        if (mIThingMqttPlugin != null) {
            IMqttServer iMqttServer = mIThingMqttPlugin.getMqttServerInstance();
            if (iMqttServer != null) {
                //是否真的连接上
                if (iMqttServer.isRealConnect()) {
                    realDisConnectGateWay(bleDevBean);
                } else {
                    //调用raw连接，为断开连接做准备
                    iMqttServer.rawConnect();
                    L.e(TAG, "addScanFilterLogic: rawConnect");
                }
            } else {
                L.e(TAG, "iMqttServer is null");
            }
        } else {
            L.e(TAG, "IThingMqttPlugin is null: ");
        }

    }

    public void realDisConnectGateWay(final DeviceBean deviceBean) {
        if (deviceBean == null) {
            L.e(TAG, "disConnectGateWay-deviceBean is null: ");
            return;
        }
        String gateWayId = deviceBean.getParentDevId();
        // A device without a parent id finds no gateway bean and takes the else branch below.
        DeviceBean gateWayBean = ThingHomeSdk.getDataInstance().getDeviceBean(gateWayId);
        if (gateWayBean != null) {
            List<String> nodeList = new ArrayList<>();
            // The gateway receives a JSON array with this one node id under key_nodeId_list.
            nodeList.add(deviceBean.getNodeId());
            HashMap<String, Object> data = new HashMap<>();
            data.put("key_nodeId_list", JSON.toJSONString(nodeList));
            BleGatewayService bleGatewayService = (BleGatewayService) MicroContext.findServiceByInterface(BleGatewayService.class.getName());
            // If the gateway service is not registered, nothing is sent and nothing is logged.
            if (bleGatewayService != null) {
                bleGatewayService.sendGatewayDisconnectTask(gateWayBean.getDevId(), data, new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        L.e(TAG, "sendGatewayDisconnectTask onError() called " + " code = [" + code + "], error = [" + error + "]");
                    }

                    @Override
                    public void onSuccess() {
                        // Stored under the device id, not the gateway id; an error only logs and
                        // leaves the setting unchanged.
                        SettingValues settingValues = SettingValues.newInstance(deviceBean.getDevId());
                        settingValues.setDisGatewayStatus(true);
                        L.e(TAG, "sendGatewayDisconnectTask onSuccess: ");
                    }
                });
            }
        } else {
            L.i(TAG, "device: " + deviceBean.getName() + " has no parentId.");
        }
    }
}
