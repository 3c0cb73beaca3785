/*
 * Thin static facade over device-related caches and plugins. Each method looks up either
 * BusinessInjectManager's device-core cache or relation cache, or a plugin via
 * PluginManager.service, and forwards a single call. It keeps no state. Only newMeshGroupInstance
 * and getMeshControl check for a missing plugin and return null; the other plugin-based methods
 * call the service result directly. DeviceInfoWrapUtils uses it for group beans, sub-spaces and
 * gateway beans.
 */
package com.calverex.smart.panel.common;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.blemesh.IMeshCommonControl;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshGroup;
import com.calverex.smart.android.mqtt.IThingMqttChannel;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.businessinject.api.bean.SubSpaceBean;
import com.calverex.smart.home.sdk.api.IThingDeviceActivator;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingBlueMeshPlugin;
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingGateway;
import com.calverex.smart.sdk.api.IThingGroup;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;

import java.util.List;

/**
 * Static access to device, group, mesh, activator, MQTT and relation caches and plugins.
 */
class InnerDeviceCoreProxy {

    public static DeviceBean getDeviceBean(String devId) {
        // DeviceInfoWrapUtils uses this for the gateway lookup, where a null result counts as
        // offline.
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(devId);
    }

    public static DeviceRespBean getDeviceRespBean(String devId) {
        // Reads the device plugin's device-list cache, not the device-core cache used by
        // getDeviceBean.
        return PluginManager.service(IThingDevicePlugin.class).getDevListCacheManager().getDevRespBean(devId);
    }

    public static IThingBlueMeshGroup newMeshGroupInstance(long groupId, boolean isSigMesh) {

        IThingBlueMeshPlugin mBlueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);
        if (mBlueMeshPlugin == null) {
            return null;
        }
        // The isSigMesh flag picks the SIG mesh group factory; otherwise the plugin's Blue mesh
        // group factory is used.
        if (isSigMesh) {
            return mBlueMeshPlugin.newSigMeshGroupInstance(groupId);
        }

        return mBlueMeshPlugin.newBlueMeshGroupInstance(groupId);
    }

    public static IMeshCommonControl getMeshControl(String devId) {

        IThingBlueMeshPlugin mThingBlueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);
        // Returns null when no mesh plugin is registered, so callers must handle null.
        if (mThingBlueMeshPlugin == null) {
            return null;
        }
        return mThingBlueMeshPlugin.getMeshControl(devId);
    }

    public static ProductBean getProductBean(String uuid) {
        // The cache lookup is keyed by the uuid argument, not by a device id.
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getProductBean(uuid);
    }

    public static IThingDevice newDeviceInstance(String devId) {
        // Takes the device handle from the device-core cache's getThingDevice rather than building
        // one here.
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getThingDevice(devId);
    }

    public static IThingGateway newGatewayInstance(String devId) {
        return PluginManager.service(IThingDevicePlugin.class).newGatewayInstance(devId);
    }

    public static IThingBlueMeshDevice newBlueMeshDeviceInstance(String meshId) {
        // Unlike the two mesh methods above, this does not check whether the mesh plugin is
        // present.
        return PluginManager.service(IThingBlueMeshPlugin.class).newBlueMeshDeviceInstance(meshId);
    }

    public static DeviceBean getSubDeviceBeanByNodeId(String meshId, String nodeId) {
        // Resolves a sub-device from its mesh id and node id through the device plugin's device
        // instance.
        return PluginManager.service(IThingDevicePlugin.class).getThingSmartDeviceInstance()
                .getSubDeviceBeanByNodeId(meshId, nodeId);
    }

    public static List<DeviceBean> getSubDeviceBean(String parentDevId) {
        // Reads sub-devices from the device-list cache, keyed by the parent's device id.
        return PluginManager.service(IThingDevicePlugin.class).getDevListCacheManager().getSubDevList(parentDevId);
    }

    // -------------------------------- Start group type -----------------------------------------------

    public static IThingGroup newGroupInstance(long groupId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getThingGroup(groupId);
    }

    public static GroupBean getGroupBean(long groupId) {
        // DeviceInfoWrapUtils reads name and localId from this and handles a null result.
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
    }

    public static List<DeviceBean> getGroupDeviceList(long groupId) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupDeviceList(groupId);
    }

    // -------------------------------- Start Bluetooth class -----------------------------------------------
    public static IThingBleManager getBleManager(){
       // Obtained through the BLE plugin, with no null check.
       return PluginManager.service(IThingBlePlugin.class).getThingBleManager();
    }

    // -------------------------------- Start Activation type -----------------------------------------------
    public static IThingDeviceActivator getActivatorInstance() {
        return PluginManager.service(IThingDeviceActivatorPlugin.class).getActivatorInstance();
    }

    // -------------------------------- Start Mqtt class ---------------------------------------------------
    public static IThingMqttChannel getMqttChannelInstance() {
        // The MQTT channel comes from the device plugin, not from a separate MQTT plugin.
        return PluginManager.service(IThingDevicePlugin.class).getMqttChannelInstance();
    }


    // -------------------------------- Start Family Sharing -----------------------------------------------
    public static List<DeviceBean> getDeviceListByGid(long homeId) {
        // Relation-cache lookups here are keyed by the home id (gid).
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getDeviceListByGid(homeId);
    }

    public static List<DeviceBean> getShareDeviceListByGid(long homeId) {
        // Returns the shared devices of the home, from the same relation cache.
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getShareDeviceList(homeId);
    }

    public static boolean hasHomeBean(long homeId) {
        return BusinessInjectManager.getInstance().getRelationCacheByGid().hasSpaceByGid(homeId);
    }

    public static SubSpaceBean getSubSpaceByDevice(long homeId, String devId) {
        // DeviceInfoWrapUtils.getRoomId calls this with the current gid; a null result makes its
        // room id 0.
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getSubSpaceByDevice(homeId, devId);
    }

    public static SubSpaceBean getSubSpaceByGroup(long homeId, long groupId) {
        // Same lookup as above, keyed by a group id instead of a device id.
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getSubSpaceByGroup(homeId, groupId);
    }
    // --------------------------------  End  Family Sharing  ----------------------------------------------

}
