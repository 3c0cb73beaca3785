// Stand-in for the SDK's device plugin: device cache, device handles, gateway models, MQTT channel
// and batch sender, over the home SDK stand-in's device store.
package com.calverex.smart.interior.api;

import android.content.Context;

import com.calverex.smart.android.mqtt.IThingMqttChannel;
import com.calverex.smart.sdk.api.IThingBatchExecutionManager;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingDeviceListManager;
import com.calverex.smart.sdk.api.IThingGatewayModel;

public interface IThingDevicePlugin {
    IThingDeviceListManager getThingSmartDeviceInstance();

    /** The device cache (the same as getThingSmartDeviceInstance). */
    IThingDeviceListManager getThingDeviceDataInstance();

    /** The device cache (the same as getThingSmartDeviceInstance). */
    default IThingDeviceListManager getDataInstance() {
        return getThingDeviceDataInstance();
    }

    IThingMqttChannel getMqttChannelInstance();

    IThingGatewayModel getDevModel(Context context, String devId);

    IThingDevice newDeviceInstance(String devId);

    IThingBatchExecutionManager getBatchExecutionManager();

    /** A standard Wi-Fi group handle (no group yet, or the group of that id). */
    com.calverex.smart.sdk.api.IThingWifiGroup newWifiGroupInstance();

    com.calverex.smart.sdk.api.IThingWifiGroup newWifiGroupInstance(long groupId);

    /** A Zigbee group handle (no group yet, or the group of that id). */
    com.calverex.smart.sdk.api.IThingZigbeeGroup newZigbeeGroupInstance();

    com.calverex.smart.sdk.api.IThingZigbeeGroup newZigbeeGroupInstance(long groupId);

    /** Where listeners of every device's events register. */
    IDeviceEventCenter getEventCenter();

    /** The device list cache: the cloud's record of a device of the store. */
    interface DevListCacheManager {
        com.calverex.smart.interior.device.bean.DeviceRespBean getDevRespBean(String devId);

        /** The device as the cache holds it (null when the store has no such device). */
        default com.calverex.smart.sdk.bean.DeviceBean getDev(String devId) {
            return com.calverex.smart.home.sdk.ThingHomeSdk.getDataInstance().getDeviceBean(devId);
        }

        /** The sub-devices of a gateway in the store. */
        default java.util.List<com.calverex.smart.sdk.bean.DeviceBean> getSubDevList(String parentDevId) {
            return new com.calverex.smart.home.sdk.cloud.CloudGateway(parentDevId).subDevices();
        }
    }

    /** The transfer channel (a sweeper's map data over the broker). */
    default com.calverex.smart.home.sdk.api.IThingTransfer getTransferInstance() {
        return com.calverex.smart.home.sdk.cloud.MapTransfer.get();
    }

    /** A gateway handle over the store (its sub-devices). */
    default com.calverex.smart.sdk.api.IThingGateway newGatewayInstance(String devId) {
        return new com.calverex.smart.home.sdk.cloud.CloudGateway(devId);
    }

    /** The device data cache manager (the app only hands it on). */
    default com.calverex.smart.interior.device.IThingDeviceDataCacheManager newThingDeviceDataCacheManager() {
        return new com.calverex.smart.interior.device.IThingDeviceDataCacheManager() {
        };
    }

    default DevListCacheManager getDevListCacheManager() {
        return devId -> {
            com.calverex.smart.sdk.bean.DeviceBean d = com.calverex.smart.home.sdk.ThingHomeSdk.getDataInstance().getDeviceBean(devId);
            if (d == null) return null;
            com.calverex.smart.interior.device.bean.DeviceRespBean r = new com.calverex.smart.interior.device.bean.DeviceRespBean();
            r.setDevId(d.getDevId());
            r.setName(d.getName());
            r.setProductId(d.getProductId());
            if (d.getMeta() != null) r.getMeta().putAll(d.getMeta());
            return r;
        };
    }

    /** Whether the device is online on the local node network ("Yu"); no such network here. */
    default boolean isYuDeviceOnline(String devId) {
        return false;
    }
}
