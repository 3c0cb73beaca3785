/*
 * Device business code reaches this through IBusinessInjectorEntrance.getDeviceCoreCache, so it
 * asks whichever proxy a bundle injected rather than the SDK itself. A device is keyed by a String
 * devId, a group by a long id and a product by a String productId.
 */
package com.calverex.smart.businessinject.api;

import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice;
import com.calverex.smart.android.blemesh.api.IThingBlueMeshGroup;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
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

/** The device business's view of the SDK's device, group, product and mesh caches and handles. */
public interface IThingDeviceCoreCacheProxy {
    DeviceBean getDeviceBean(String devId);

    /**
     * Returns nothing, so the outcome of the removal arrives only through callback.
     */
    void removeDevice(String devId, IResultCallback callback);

    GroupBean getGroupBean(long groupId);

    /**
     * As with removeDevice, the result of dismissing the group comes only through callback.
     */
    void dismissGroup(long groupId, IResultCallback callback);

    /**
     * Lists the member devices of one group, by the same long id that getGroupBean takes.
     */
    List<DeviceBean> getGroupDeviceList(long groupId);

    ProductBean getProductBean(String productId);

    ProductStandardConfig getStandardProductConfig(String productId);

    /**
     * Returns the whole map in one call instead of one entry by id.
     */
    HashMap<String, ProductRefBean> getProductRefList();

    IThingDevice getThingDevice(String devId);

    IThingGroup getThingGroup(long groupId);

    IThingBlueMeshDevice newSigMeshDeviceInstance(String devId);

    IThingBlueMeshDevice newBlueMeshDeviceInstance(String devId);

    IThingBlueMeshGroup newSigMeshGroupInstance(long gid);

    IThingBlueMeshGroup newBlueMeshGroupInstance(long gid);

    ISigMeshManager getSigMeshInstance();
}
