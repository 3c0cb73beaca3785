/*
 * Serves device, group, product and mesh lookups for the component system by forwarding each call
 * to plugins fetched from PluginManager. Cached data such as device, group and product beans comes
 * from the home plugin's data instance. Operations on a single device or group go through handles
 * made by the device and group plugins, and mesh handles come from the blue mesh plugin. The
 * plugin is looked up again on every call, so no state is kept here, and init and dependencies do
 * nothing.
 */
package com.calverex.smart.family.businessinject;

import android.app.Application;

import com.calverex.sdk.core.AbstractComponentService;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshGroup;
import com.calverex.smart.businessinject.api.IThingDeviceCoreCacheProxy;
import com.calverex.smart.components.annotation.ThingComponentsService;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.interior.api.IThingBlueMeshPlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.interior.api.IThingGroupPlugin;
import com.calverex.smart.interior.api.IThingHomePlugin;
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

/**
 * The annotation registers this class as the provider of IThingDeviceCoreCacheProxy.
 */
@ThingComponentsService(IThingDeviceCoreCacheProxy.class)
public class HomeDeviceCoreCacheProxyImpl extends AbstractComponentService implements IThingDeviceCoreCacheProxy {

    @Override
    public void init(Application app) {

    }

    @Override
    public void dependencies() {

    }

    @Override
    public DeviceBean getDeviceBean(String devId) {
        // Reads from the home plugin's cached data and returns whatever that cache holds for the
        // id.
        return PluginManager.service(IThingHomePlugin.class).getDataInstance().getDeviceBean(devId);
    }

    @Override
    public void removeDevice(String devId, IResultCallback callback) {
        // Builds a handle for the device id and asks it to remove the device; success or failure
        // is reported through callback, not through a return value.
        PluginManager.service(IThingDevicePlugin.class).newDeviceInstance(devId).removeDevice(callback);
    }

    @Override
    public GroupBean getGroupBean(long groupId) {
        return PluginManager.service(IThingHomePlugin.class).getDataInstance().getGroupBean(groupId);
    }

    @Override
    public void dismissGroup(long groupId, IResultCallback callback) {
        // Same pattern as removeDevice, used here to dismiss a group by its id.
        PluginManager.service(IThingGroupPlugin.class).newGroupInstance(groupId).dismissGroup(callback);
    }

    @Override
    public List<DeviceBean> getGroupDeviceList(long groupId) {
        // Returns the group's member devices as held in the home cache.
        return PluginManager.service(IThingHomePlugin.class).getDataInstance().getGroupDeviceList(groupId);
    }

    @Override
    public ProductBean getProductBean(String productId) {
        return PluginManager.service(IThingHomePlugin.class).getDataInstance().getProductBean(productId);
    }

    @Override
    public ProductStandardConfig getStandardProductConfig(String productId) {
        // Product lookups all go to the same home cache, keyed by product id.
        return PluginManager.service(IThingHomePlugin.class).getDataInstance().getStandardProductConfig(productId);
    }

    @Override
    public HashMap<String, ProductRefBean> getProductRefList() {
        return PluginManager.service(IThingHomePlugin.class).getDataInstance().getProductRefList();
    }

    @Override
    public IThingDevice getThingDevice(String devId) {
        // Gives callers the same kind of handle that removeDevice uses, so they can run other
        // device operations themselves.
        return PluginManager.service(IThingDevicePlugin.class).newDeviceInstance(devId);
    }

    @Override
    public IThingGroup getThingGroup(long groupId) {
        return PluginManager.service(IThingGroupPlugin.class).newGroupInstance(groupId);
    }

    @Override
    public IThingBlueMeshDevice newSigMeshDeviceInstance(String devId) {
        // The four mesh factories below differ only in mesh kind (SIG or Blue) and in target (a
        // device id or a group id).
        return PluginManager.service(IThingBlueMeshPlugin.class).newSigMeshDeviceInstance(devId);
    }

    @Override
    public IThingBlueMeshDevice newBlueMeshDeviceInstance(String devId) {
        return PluginManager.service(IThingBlueMeshPlugin.class).newBlueMeshDeviceInstance(devId);
    }

    @Override
    public IThingBlueMeshGroup newSigMeshGroupInstance(long gid) {
        return PluginManager.service(IThingBlueMeshPlugin.class).newSigMeshGroupInstance(gid);
    }

    @Override
    public IThingBlueMeshGroup newBlueMeshGroupInstance(long gid) {
        return PluginManager.service(IThingBlueMeshPlugin.class).newBlueMeshGroupInstance(gid);
    }

    @Override
    public ISigMeshManager getSigMeshInstance() {
        // Returns the SIG mesh manager from the blue mesh plugin.
        return PluginManager.service(IThingBlueMeshPlugin.class).getSigMeshInstance();
    }
}
