/*
 * Static lookups that resolve devices, groups, products, spaces and SDK managers without holding
 * any state of their own: each method fetches its cache or service on every call and returns that
 * object's answer. Cached beans and device or group instances come from BusinessInjectManager's
 * device core cache. Data per space id gid comes from its relation cache. Gateway, mesh, BLE,
 * activator, MQTT and sub-device lookups go through PluginManager.service plugins, and proxy()
 * goes through TRCTPanelManagerInjectManager.
 */
package com.calverex.smart.base.util;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice;
import com.calverex.smart.android.mqtt.IThingMqttChannel;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.businessinject.api.bean.SubSpaceBean;
import com.calverex.smart.home.sdk.api.IThingDeviceActivator;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingBlueMeshPlugin;
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingGateway;
import com.calverex.smart.sdk.api.IThingGroup;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.trctpanelmanager.inject.api.ITRCTPanelManagerInject;
import com.calverex.smart.trctpanelmanager.inject.api.TRCTPanelManagerInjectManager;

import java.util.List;

public class InnerDeviceCoreProxy {

    /**
     * Resolves through the device core cache, as do getProductBean, newDeviceInstance and the
     * group methods below.
     */
    public static DeviceBean getDeviceBean(String deviceid) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceid);
    }

    public static ProductBean getProductBean(String pid) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getProductBean(pid);
    }

    /**
     * Gets the device object from the device core cache rather than constructing one here.
     */
    public static IThingDevice newDeviceInstance(String deviceId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getThingDevice(deviceId);
    }

    /**
     * Unlike newDeviceInstance, this is resolved through the IThingDevicePlugin service, which is
     * looked up on each call.
     */
    public static IThingGateway newGatewayInstance(String devId) {
        return PluginManager.service(IThingDevicePlugin.class).newGatewayInstance(devId);
    }

    public static IThingBlueMeshDevice newBlueMeshDeviceInstance(String meshId) {
        return PluginManager.service(IThingBlueMeshPlugin.class).newBlueMeshDeviceInstance(meshId);
    }

    /**
     * Finds a sub-device under the gateway devId by its node id cid, via the plugin's device
     * instance.
     */
    public static DeviceBean getSubDeviceBeanByNodeId(String devId, String cid) {
        return PluginManager.service(IThingDevicePlugin.class).getThingSmartDeviceInstance().getSubDeviceBeanByNodeId(devId, cid);
    }

    /**
     * Keyed by communication id rather than device id; the list comes from the plugin's device
     * list cache manager.
     */
    public static List<DeviceBean> getSubDeviceBean(String communicationId) {
        return PluginManager.service(IThingDevicePlugin.class).getDevListCacheManager().getSubDevList(communicationId);
    }

    /**
     * The group lookups take a numeric group id and all read the device core cache.
     */
    public static IThingGroup newGroupInstance(long groupId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getThingGroup(groupId);
    }

    public static GroupBean getGroupBean(long groupId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
    }

    public static List<DeviceBean> getGroupDeviceList(long groupId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupDeviceList(groupId);
    }

    /**
     * Each of these three fetches a manager from a different plugin service: BLE, device
     * activator, and the device plugin's MQTT channel.
     */
    public static IThingBleManager getBleManager() {
        return PluginManager.service(IThingBlePlugin.class).getThingBleManager();
    }
    public static IThingDeviceActivator getActivatorInstance() {
        return PluginManager.service(IThingDeviceActivatorPlugin.class).getActivatorInstance();
    }
    public static IThingMqttChannel getMqttChannelInstance() {
        return PluginManager.service(IThingDevicePlugin.class).getMqttChannelInstance();
    }

    /**
     * The gid methods from here on read BusinessInjectManager's relation cache, scoped by the
     * space id gid.
     */
    public static List<DeviceBean> getDeviceListByGid(long gid) {
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getDeviceListByGid(gid);
    }

    public static List<DeviceBean> getShareDeviceListByGid(long gid) {
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getShareDeviceList(gid);
    }

    /**
     * True when the relation cache holds a space for the gid.
     */
    public static boolean hasHomeBean(long gid) {
        return BusinessInjectManager.getInstance().getRelationCacheByGid().hasSpaceByGid(gid);
    }

    /**
     * Finds the sub-space that a device (here) or a group (below) belongs to within space gid.
     */
    public static SubSpaceBean getSubSpaceByDevice(long gid, String devId) {
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getSubSpaceByDevice(gid, devId);
    }

    public static SubSpaceBean getSubSpaceByGroup(long gid, long groupId) {
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getSubSpaceByGroup(gid, groupId);
    }

    /**
     * Returns the panel manager inject object held by TRCTPanelManagerInjectManager's singleton.
     */
    public static ITRCTPanelManagerInject proxy() {
        return TRCTPanelManagerInjectManager.getInstance().managerInject();
    }
}
