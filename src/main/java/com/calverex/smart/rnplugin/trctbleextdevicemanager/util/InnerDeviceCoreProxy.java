/*
 * Gathers static pass-through accessors that the plugin uses to reach device, group, product,
 * mesh, BLE, activator, MQTT and home-relation data. Each method makes a single call. Some read
 * BusinessInjectManager's device core cache or its relation cache keyed by home gid, and others
 * fetch an SDK plugin through PluginManager.service and ask it for an object. The class holds no
 * state, so results come straight from those back ends and calls can be made in any order. Only
 * the two mesh helpers check the plugin lookup for null, and they return null themselves.
 */
package com.calverex.smart.rnplugin.trctbleextdevicemanager.util;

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
import com.calverex.smart.trctpanelmanager.inject.api.ITRCTPanelManagerInject;
import com.calverex.smart.trctpanelmanager.inject.api.TRCTPanelManagerInjectManager;

import java.util.List;

public class InnerDeviceCoreProxy {
    ///////////////////////////////////device core start///////////////////////////////////

    public static DeviceBean getDeviceBean(String deviceid){
        // Reads from the device core cache held by BusinessInjectManager rather than from a
        // plugin, so it returns whatever that cache currently holds for the id.
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceid);
    }

    public static DeviceRespBean getDeviceRespBean(String deviceId){
        // Goes through the device plugin's device-list cache. The plugin lookup is not
        // null-checked, so the IThingDevicePlugin service must be available when this runs.
        return PluginManager.service(IThingDevicePlugin.class).getDevListCacheManager().getDevRespBean(deviceId);
    }

    /**
     * Returns null when the mesh plugin is not available. Otherwise sigMesh picks the group kind
     * for the same groupId: true calls newSigMeshGroupInstance and false calls
     * newBlueMeshGroupInstance.
     */
    public static IThingBlueMeshGroup newMeshGroupInstance(long groupId, boolean sigMesh) {
        IThingBlueMeshPlugin mBlueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);
        if (mBlueMeshPlugin == null) return null;
        return sigMesh ? mBlueMeshPlugin.newSigMeshGroupInstance(groupId) : mBlueMeshPlugin.newBlueMeshGroupInstance(groupId);
    }

    public static IMeshCommonControl getMeshControl(String deviceId) {
        IThingBlueMeshPlugin mThingBlueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);
        if (mThingBlueMeshPlugin == null) return null;
        // Null when the mesh plugin is absent, so callers must check the result before using the
        // control.
        return mThingBlueMeshPlugin.getMeshControl(deviceId);
    }

    public static ProductBean getProductBean(String pid){
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getProductBean(pid);
    }

    public static IThingDevice newDeviceInstance(String deviceId){
        // Obtains the device object through the cache's getThingDevice, the same cache
        // getDeviceBean reads, rather than through the device plugin.
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getThingDevice(deviceId);
    }

    public static IThingGateway newGatewayInstance(String devId){
        // Unlike newDeviceInstance, gateways come from the device plugin, which must be registered
        // because its lookup is not null-checked.
        return PluginManager.service(IThingDevicePlugin.class).newGatewayInstance(devId);
    }

    public static IThingBlueMeshDevice newBlueMeshDeviceInstance(String meshId){
        // Calls the mesh plugin without the null check used by newMeshGroupInstance and
        // getMeshControl, so that plugin must be present here.
        return PluginManager.service(IThingBlueMeshPlugin.class).newBlueMeshDeviceInstance(meshId);
    }

    public static DeviceBean getSubDeviceBeanByNodeId(String devId, String cid){
        // Finds one child of the parent device devId by its node id cid through the plugin's
        // device instance. getSubDeviceBean returns all children of the same parent from the list
        // cache.
        return PluginManager.service(IThingDevicePlugin.class).getThingSmartDeviceInstance().getSubDeviceBeanByNodeId(devId,cid);
    }

    public static List<DeviceBean> getSubDeviceBean(String devId){
        return PluginManager.service(IThingDevicePlugin.class).getDevListCacheManager().getSubDevList(devId);
    }

    public static IThingGroup newGroupInstance(long groupId){
        // Group object, group bean and member list all come from the same device core cache, keyed
        // by the numeric group id.
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getThingGroup(groupId);
    }

    public static GroupBean getGroupBean(long groupId){
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
    }

    public static List<DeviceBean> getGroupDeviceList(long groupId){
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupDeviceList(groupId);
    }

    public static IThingBleManager getBleManager(){
        return PluginManager.service(IThingBlePlugin.class).getThingBleManager();
    }
    ///////////////////////////////////device core end///////////////////////////////////


    ///////////////////////////////////device sdk start///////////////////////////////////
    public static IThingDeviceActivator getActivatorInstance(){
        return PluginManager.service(IThingDeviceActivatorPlugin.class).getActivatorInstance();
    }

    public static IThingMqttChannel getMqttChannelInstance(){
        return PluginManager.service(IThingDevicePlugin.class).getMqttChannelInstance();
    }
    ///////////////////////////////////device sdk end///////////////////////////////////

    ///////////////////////////////////business-inject start///////////////////////////////////
    public static List<DeviceBean> getDeviceListByGid(long gid){
        // The relation-cache methods below are all keyed by the home id gid.
        // getShareDeviceListByGid uses a separate getShareDeviceList query on the same cache.
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getDeviceListByGid(gid);
    }

    public static List<DeviceBean> getShareDeviceListByGid(long gid){
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getShareDeviceList(gid);
    }

    /**
     * Reports whether the relation cache has a space for gid, which callers can test before the
     * other gid lookups.
     */
    public static boolean hasHomeBean(long gid){
        return BusinessInjectManager.getInstance().getRelationCacheByGid().hasSpaceByGid(gid);
    }

    /**
     * Maps a device in home gid to its sub-space. getSubSpaceByGroup does the same for a group id.
     */
    public static SubSpaceBean getSubSpaceByDevice(long gid, String devId){
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getSubSpaceByDevice(gid,devId);
    }

    public static SubSpaceBean getSubSpaceByGroup(long gid, long groupId){
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getSubSpaceByGroup(gid, groupId);
    }
    ///////////////////////////////////business-inject end///////////////////////////////////

    ///////////////////////////////////trctpanel-manager-inject start///////////////////////////////////
    public static ITRCTPanelManagerInject proxy(){
        // Returns the panel manager inject object held by TRCTPanelManagerInjectManager, with no
        // caching of its own.
        return TRCTPanelManagerInjectManager.getInstance().managerInject();
    }
    ///////////////////////////////////trctpanel-manager-inject end///////////////////////////////////
}
