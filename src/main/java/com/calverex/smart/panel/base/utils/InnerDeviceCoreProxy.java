/*
 * Every method here is a one-line lookup that forwards to one of three sources. These are a plugin
 * fetched by interface from PluginManager.service, the device core cache or gid relation cache
 * held by BusinessInjectManager, or the panel manager inject. Nothing is stored in this class, so
 * each call reads whatever those sources hold at that moment. Only newMeshGroupInstance and
 * getMeshControl check for a missing plugin and return null. The other plugin-backed methods call
 * the service result directly, so they need the plugin to be registered.
 */
package com.calverex.smart.panel.base.utils;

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

/**
 * Static access to device, group, mesh and space data provided by the SDK plugins and business caches.
 */
public class InnerDeviceCoreProxy {


    /**
     * Reads the device core cache. getDeviceRespBean below reads the device plugin's list cache
     * instead, so the two methods read separate caches.
     */
    public static DeviceBean getDeviceBean(String deviceid){
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceid);
    }

    public static DeviceRespBean getDeviceRespBean(String deviceId){
        return PluginManager.service(IThingDevicePlugin.class).getDevListCacheManager().getDevRespBean(deviceId);
    }

    /**
     * isSigMesh selects a SIG mesh group instance; otherwise a blue mesh group instance is
     * returned for the same group id. Returns null when the mesh plugin is not registered.
     */
    public static IThingBlueMeshGroup newMeshGroupInstance(long groupId, boolean isSigMesh) {
        IThingBlueMeshPlugin mBlueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);
        if(mBlueMeshPlugin==null) return null;

        if(isSigMesh){
            return mBlueMeshPlugin.newSigMeshGroupInstance(groupId);
        }
        return mBlueMeshPlugin.newBlueMeshGroupInstance(groupId);
    }

    /**
     * Returns null when the mesh plugin is absent; otherwise returns whatever the plugin gives for
     * devId.
     */
    public static IMeshCommonControl getMeshControl(String devId) {

        IThingBlueMeshPlugin mThingBlueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);
        if(mThingBlueMeshPlugin==null) return null;
        return mThingBlueMeshPlugin.getMeshControl(devId);
    }

    public static ProductBean getProductBean(String pid){
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getProductBean(pid);
    }

    /**
     * Despite the name, the instance comes from the device core cache's getThingDevice and is not
     * constructed here.
     */
    public static IThingDevice newDeviceInstance(String deviceId){
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getThingDevice(deviceId);
    }

    public static IThingGateway newGatewayInstance(String devId) {
        return PluginManager.service(IThingDevicePlugin.class).newGatewayInstance(devId);
    }


    /**
     * meshId is passed straight to the mesh plugin, with no check that the plugin exists.
     */
    public static IThingBlueMeshDevice newBlueMeshDeviceInstance(String meshId){
        return PluginManager.service(IThingBlueMeshPlugin.class).newBlueMeshDeviceInstance(meshId);
    }

    /**
     * Finds a sub-device by its parent's communication id plus its node id, through the plugin's
     * smart device instance.
     */
    public static DeviceBean getSubDeviceBeanByNodeId(String communicationId, String nodeId){
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        return devicePlugin.getThingSmartDeviceInstance().getSubDeviceBeanByNodeId(communicationId,nodeId);
    }


    /**
     * Returns the sub-devices listed under the communication id in the plugin's list cache.
     */
    public static List<DeviceBean> getSubDeviceBean(String communicationId) {
        IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        return devicePlugin.getDevListCacheManager().getSubDevList(communicationId);
    }

    /**
     * Like newDeviceInstance, this takes the group object from the device core cache.
     */
    public static IThingGroup newGroupInstance(long groupId){
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getThingGroup(groupId);
    }

    /**
     * Can return null; DeviceRNWrapUtils checks for that before reading the group name.
     */
    public static GroupBean getGroupBean(long groupId){
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
    }

    public static List<DeviceBean> getGroupDeviceList(long groupId){
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupDeviceList(groupId);
    }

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
     * This method and the gid methods below go through getRelationCacheByGid and are keyed by gid.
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
     * Resolves the sub space that the device belongs to within the gid.
     */
    public static SubSpaceBean getSubSpaceByDevice(long gid, String devId) {
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getSubSpaceByDevice(gid, devId);
    }

    /**
     * Same as getSubSpaceByDevice, but keyed by group id.
     */
    public static SubSpaceBean getSubSpaceByGroup(long gid, long groupId) {
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getSubSpaceByGroup(gid, groupId);
    }

    /**
     * Returns the panel manager inject currently held by its singleton manager, so callers get
     * whichever implementation was injected.
     */
    public static ITRCTPanelManagerInject proxy(){
        return TRCTPanelManagerInjectManager.getInstance().managerInject();
    }

}
