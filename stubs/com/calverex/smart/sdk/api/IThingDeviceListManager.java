// Stand-in for the device SDK's device cache of the current home, their products and its device MQTT
// listeners.
package com.calverex.smart.sdk.api;

import com.calverex.smart.interior.device.IDeviceMqttProtocolListener;
import com.calverex.smart.home.sdk.bean.ProductRefBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ProductBean;
import com.calverex.smart.sdk.bean.ProductStandardConfig;

import com.calverex.smart.sdk.bean.ProductPanelInfoBean;
import com.calverex.smart.sdk.bean.ThingSmartThingModel;

import java.util.ArrayList;
import java.util.HashMap;

public interface IThingDeviceListManager {
    DeviceBean getDev(String devId);

    DeviceBean getDeviceBean(String devId);

    /** A group of the store (null when it has none of that id). */
    default com.calverex.smart.sdk.bean.GroupBean getGroupBean(long groupId) {
        return com.calverex.smart.home.sdk.ThingHomeSdk.getDataInstance().getGroupBean(groupId);
    }

    /** The cloud configuration of a product (null when the product is unknown). */
    ProductRefBean getProductRefBean(String productId);

    ProductBean getProductBean(String productId);

    ProductStandardConfig getStandardProductConfig(String productId);

    HashMap<String, ProductRefBean> getProductRefList();

    <T> void registerDeviceMqttListener(Class<T> clazz, IDeviceMqttProtocolListener<T> listener);

    <T> void unRegisterDeviceMqttListener(Class<T> clazz, IDeviceMqttProtocolListener<T> listener);

    ProductBean getProductBeanByVer(String productId, String productVer);

    void putProductRefList(ArrayList<ProductRefBean> list);

    void putStandardProductConfig(ArrayList<ProductStandardConfig> list);

    /** The panel info kept for a product (in memory); null when none was kept. */
    ProductPanelInfoBean getDeviceProductPanelInfoBeanByVer(String productId, String productVer);

    /** The panel info kept for a product, whatever its version; null when none was kept. */
    ProductPanelInfoBean getDeviceProductPanelInfoBean(String productId);

    /** The panel info kept on disk for a product; null when none was kept. */
    ProductPanelInfoBean getDeviceProductPanelInfoBeanLocalByVer(String productId, String productVer);

    void putDeviceProductPanelInfoBean(String productId, ProductPanelInfoBean bean);

    /** Reads a product's panel info from the cloud and keeps it. */
    void getProductPanelInfoBean(String productId, String productVer, IThingDataCallback<ProductPanelInfoBean> callback);

    void getThingModelWithProductId(String productId, String productVer, IThingDataCallback<ThingSmartThingModel> callback);

    /** The business properties the cloud keeps for each of these devices of the store (an empty bean for one with none). */
    default void getDeviceBizPropBeanBatch(java.util.List<String> devIds,
                                           IThingDataCallback<java.util.List<com.calverex.smart.home.sdk.bean.DeviceBizPropBean>> callback) {
        java.util.List<com.calverex.smart.home.sdk.bean.DeviceBizPropBean> props = new ArrayList<>();
        for (String devId : devIds) {
            DeviceBean d = getDev(devId);
            if (d == null) continue;
            com.calverex.smart.home.sdk.bean.DeviceBizPropBean p = d.getDeviceBizPropBean();
            if (p == null) {
                p = new com.calverex.smart.home.sdk.bean.DeviceBizPropBean();
                p.setDevId(devId);
            }
            props.add(p);
        }
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> callback.onSuccess(props));
    }

    /** Reads a device of the user's homes from the cloud into the cache (with its home). */
    void queryDev(String devId, IThingDataCallback<DeviceBean> callback);

    /** Sends a frame of the given type to a device on the LAN (its answer comes through the hardware plugin). */
    void lanControl(String devId, com.alibaba.fastjson.JSONObject data, int frameType, IResultCallback callback);

    /** A mesh or gateway's sub-device by its node id (null when the store has none). */
    default DeviceBean getSubDeviceBeanByNodeId(String meshId, String nodeId) {
        return com.calverex.smart.home.sdk.ThingHomeSdk.getDataInstance().getSubDeviceBeanByNodeId(meshId, nodeId);
    }

    /** LAN discovery: each device of the store that is online on the LAN answers at once. */
    default void discoveredLanDevice(IThingSearchDeviceListener listener) {
        for (DeviceBean d : com.calverex.smart.home.sdk.ThingHomeSdk.getStore().getDeviceList()) {
            if (Boolean.TRUE.equals(d.getIsLocalOnline())) {
                listener.onDeviceFind(d.getDevId(), com.calverex.smart.sdk.enums.DeviceActiveEnum.LAN);
            }
        }
    }

    /** Discovery answers at once and keeps no listener, so there is nothing to remove. */
    default void unRegisterDiscoveredLanDeviceListener(IThingSearchDeviceListener listener) {
    }
}
