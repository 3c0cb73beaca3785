/*
 * Serves device, group, product and mesh data by delegating each call to a plugin looked up from
 * PluginManager at call time. No plugin is stored, so every method resolves its plugin again, and
 * a plugin registered later is picked up. Device and product reads go through the device plugin's
 * shared device instance. Group reads go through the group plugin's cache instance. Removing a
 * device or dismissing a group builds a fresh device or group instance per call and hands the
 * callback to it. Mesh device, group and manager objects come from the blue mesh plugin.
 */
package com.calverex.smart.businessinject;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshGroup;
import com.calverex.smart.businessinject.api.IThingDeviceCoreCacheProxy;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.interior.api.IThingBlueMeshPlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingGroupPlugin;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingGroup;
import com.calverex.smart.sdk.api.bluemesh.ISigMeshManager;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

import java.util.HashMap;
import java.util.List;

public class InnerDeviceCoreCacheProxyImpl implements IThingDeviceCoreCacheProxy {


    /**
     * Looked up on each call rather than stored, so it reflects whatever the plugin manager holds
     * at that moment.
     */
    private IThingDevicePlugin getDevicePlugin(){
        return PluginManager.service(IThingDevicePlugin.class);
    }

    private IThingGroupPlugin getGroupPlugin(){
        return PluginManager.service(IThingGroupPlugin.class);
    }


    @Override
    public DeviceBean getDeviceBean(String devId) {
        // Reads from the device plugin's shared device instance rather than from a newly built
        // one.
        return getDevicePlugin().getThingSmartDeviceInstance().getDev(devId);
    }

    @Override
    public void removeDevice(String devId, IResultCallback resultCallback) {
        // A new device instance is built for this id just to run the removal; the outcome arrives
        // through resultCallback.
        getDevicePlugin().newDeviceInstance(devId).removeDevice(resultCallback);
    }

    @Override
    public GroupBean getGroupBean(long gid) {
        return getGroupPlugin().getGroupCacheInstance().getGroupBean(gid);
    }

    @Override
    public void dismissGroup(long deviceId, IResultCallback callback) {
        // The long passed in is used as the group id to build a new group instance, which then
        // performs the dismissal.
        getGroupPlugin().newGroupInstance(deviceId).dismissGroup(callback);
    }

    @Override
    public List<DeviceBean> getGroupDeviceList(long gid) {
        return getGroupPlugin().getGroupCacheInstance().getDeviceBeanList(gid);
    }


    @Override
    public ProductBean getProductBean(String productId) {
        return getDevicePlugin().getThingSmartDeviceInstance().getProductBean(productId);
    }


    @Override
    public ProductStandardConfig getStandardProductConfig(String productId) {
        return getDevicePlugin().getThingSmartDeviceInstance().getStandardProductConfig(productId);
    }

    @Override
    public HashMap<String, ProductRefBean> getProductRefList() {
        return getDevicePlugin().getThingSmartDeviceInstance().getProductRefList();
    }

    @Override
    public IThingDevice getThingDevice(String deviceId) {
        // Each call returns a new device instance for the id rather than a shared one.
        return getDevicePlugin().newDeviceInstance(deviceId);

    }

    @Override
    public IThingGroup getThingGroup(long sigGroupId) {
        return getGroupPlugin().newGroupInstance(sigGroupId);
    }

    @Override
    public IThingBlueMeshDevice newSigMeshDeviceInstance(String devId) {
        // The mesh plugin is looked up again in each of the four instance factories below.
        IThingBlueMeshPlugin iThingBlueMeshPlugin= PluginManager.service(IThingBlueMeshPlugin.class);
        return iThingBlueMeshPlugin.newSigMeshDeviceInstance(devId);
    }

    @Override
    public IThingBlueMeshDevice newBlueMeshDeviceInstance(String devId) {
        IThingBlueMeshPlugin iThingBlueMeshPlugin= PluginManager.service(IThingBlueMeshPlugin.class);
        return iThingBlueMeshPlugin.newBlueMeshDeviceInstance(devId);
    }

    @Override
    public IThingBlueMeshGroup newSigMeshGroupInstance(long meshId) {
        IThingBlueMeshPlugin iThingBlueMeshPlugin= PluginManager.service(IThingBlueMeshPlugin.class);
        return iThingBlueMeshPlugin.newSigMeshGroupInstance(meshId);
    }

    @Override
    public IThingBlueMeshGroup newBlueMeshGroupInstance(long meshId) {
        IThingBlueMeshPlugin iThingBlueMeshPlugin= PluginManager.service(IThingBlueMeshPlugin.class);
        return iThingBlueMeshPlugin.newBlueMeshGroupInstance(meshId);
    }

    @Override
    public ISigMeshManager getSigMeshInstance() {
        IThingBlueMeshPlugin mBlueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin.class);
        // When the mesh plugin lookup yields null, null is returned instead of a manager, so
        // callers must handle null.
        if(mBlueMeshPlugin==null){
            return null;
        }
        return mBlueMeshPlugin.getSigMeshInstance();
    }
}
