/*
 * Static pass-throughs that fetch device, group, product, mesh and space objects for the detail
 * screens. Most lookups go to BusinessInjectManager, either its device-core cache or its relation
 * cache keyed by gid; the rest go to plugin services obtained through PluginManager. No state is
 * held here, each call resolving its source afresh. Only newMeshGroupInstance and getMeshControl
 * return null when their plugin is absent; the other plugin-backed methods need the plugin
 * registered.
 */
package com.calverex.smart.plugin.tunidevicedetailmanager.utils;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.ble.IThingBleManager;
import com.calverex.smart.android.blemesh.IMeshCommonControl;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshGroup;
import com.calverex.smart.businessinject.BusinessInjectManager;
import com.calverex.smart.businessinject.api.bean.SubSpaceBean;
import com.calverex.smart.interior.api.IThingBlePlugin;
import com.calverex.smart.interior.api.IThingBlueMeshPlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.device.bean.DeviceRespBean;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingGateway;
import com.calverex.smart.sdk.api.IThingGroup;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;

import java.util.List;

public class InnerDeviceCoreProxy {

    //获取DeviceBean
    public static DeviceBean getDeviceBean(String deviceid){
        // Reads the device-core cache, while getDeviceRespBean reads the device plugin's list
        // cache, so the two can come from different stores.
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getDeviceBean(deviceid);
    }

    public static DeviceRespBean getDeviceRespBean(String deviceid){
        return PluginManager.service(IThingDevicePlugin.class).getDevListCacheManager().getDevRespBean(deviceid);
    }

    /**
     * isSigMesh picks a SIG mesh group object; otherwise a Bluetooth mesh group is created for the
     * same groupId.
     */
    public static IThingBlueMeshGroup newMeshGroupInstance(long groupId, boolean isSigMesh){
        IThingBlueMeshPlugin mBlueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);
        if (mBlueMeshPlugin == null) {
            return null;
        }
        if(isSigMesh){
            return mBlueMeshPlugin.newSigMeshGroupInstance(groupId);
        }else {
            return mBlueMeshPlugin.newBlueMeshGroupInstance(groupId);
        }
    }

    //获取MeshControl
    public static IMeshCommonControl getMeshControl(String deviceid){
        IThingBlueMeshPlugin mThingBlueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);
        if (mThingBlueMeshPlugin == null) {
            return null;
        }
        return mThingBlueMeshPlugin.getMeshControl(deviceid);
    }

    //获取ProductBean
    public static ProductBean getProductBean(String pid) {
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getProductBean(pid);
    }

    //获取ThingDevice
    public static IThingDevice newDeviceInstance(String deviceid){
        // Despite the "new" name, the object comes from the device-core cache via getThingDevice.
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getThingDevice(deviceid);
    }

    public static IThingGateway newGatewayInstance(String devId){
        return PluginManager.service(IThingDevicePlugin.class).newGatewayInstance(devId);
    }

    // 蓝牙mesh device
    public static IThingBlueMeshDevice newBlueMeshDeviceInstance(String meshId){
        return PluginManager.service(IThingBlueMeshPlugin.class).newBlueMeshDeviceInstance(meshId);
    }

    /**
     * Looks up a sub-device of gateway devId by its node id cid.
     */
    public static DeviceBean getSubDeviceBeanByNodeId(String devId, String cid){
        return PluginManager.service(IThingDevicePlugin.class).getThingSmartDeviceInstance().getSubDeviceBeanByNodeId(devId, cid);
    }

    /**
     * Sub-devices are listed by communication id from the device plugin's list cache.
     */
    public static List<DeviceBean> getSubDeviceBean(String communicationId){
        return PluginManager.service(IThingDevicePlugin.class).getDevListCacheManager().getSubDevList(communicationId);
    }
    //获取ThingGroup
    public static IThingGroup newGroupInstance(long groupId){
        // Comes from the device-core cache, like getGroupBean and getGroupDeviceList below.
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getThingGroup(groupId);
    }
    //获取GroupBean
    public static GroupBean getGroupBean(long groupId){
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupBean(groupId);
    }
    //获取群组内的设备
    public static List<DeviceBean> getGroupDeviceList(long groupId){
        return BusinessInjectManager.getInstance().getDeviceCoreCache().getGroupDeviceList(groupId);
    }

    //蓝牙ThingBleManager
    public static IThingBleManager getBleManager(){
        return PluginManager.service(IThingBlePlugin.class).getThingBleManager();
    }

    /**
     * This method and the four after it use the relation cache indexed by gid rather than the
     * device-core cache.
     */
    public static List<DeviceBean> getDeviceListByGid(long gid){
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getDeviceListByGid(gid);
    }

    /**
     * The parameter is passed as the home id to getShareDeviceList.
     */
    public static List<DeviceBean> getShareDeviceListByGid(long homeId){
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getShareDeviceList(homeId);
    }

    public static boolean hasHomeBean(long gid){
        return BusinessInjectManager.getInstance().getRelationCacheByGid().hasSpaceByGid(gid);
    }

    public static SubSpaceBean getSubSpaceByDevice(long gid, String devId){
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getSubSpaceByDevice(gid, devId);
    }

    public static SubSpaceBean getSubSpaceByGroup(long gid, long groupId){
        return BusinessInjectManager.getInstance().getRelationCacheByGid().getSubSpaceByGroup(gid, groupId);
    }
}
