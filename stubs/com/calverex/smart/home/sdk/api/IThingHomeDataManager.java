// Stand-in for the home SDK's data cache: the devices and homes the signed-in user has.
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.home.sdk.bean.RoomBean;
import com.calverex.smart.sdk.bean.BlueMeshBean;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.GroupBean;
import java.util.List;

import com.calverex.smart.home.sdk.bean.RoomBean;

public interface IThingHomeDataManager {
    /** A product of the loaded devices (the device plugin's data cache). */
    default com.calverex.smart.sdk.bean.ProductBean getProductBean(String productId) {
        return com.calverex.sdk.core.PluginManager.service(com.calverex.smart.interior.api.IThingDevicePlugin.class)
                .getThingDeviceDataInstance().getProductBean(productId);
    }

    /** A product of the loaded devices in a given version (the device plugin's data cache). */
    default com.calverex.smart.sdk.bean.ProductBean getProductBeanByVer(String productId, String productVer) {
        return com.calverex.sdk.core.PluginManager.service(com.calverex.smart.interior.api.IThingDevicePlugin.class)
                .getThingDeviceDataInstance().getProductBeanByVer(productId, productVer);
    }

    /** The standard configuration the cloud gave for a product (the device plugin's data cache). */
    default com.calverex.smart.sdk.bean.ProductStandardConfig getStandardProductConfig(String productId) {
        return com.calverex.sdk.core.PluginManager.service(com.calverex.smart.interior.api.IThingDevicePlugin.class)
                .getThingDeviceDataInstance().getStandardProductConfig(productId);
    }

    /** The products of the loaded devices (the device plugin's data cache). */
    default java.util.HashMap<String, com.calverex.smart.home.sdk.bean.ProductRefBean> getProductRefList() {
        return com.calverex.sdk.core.PluginManager.service(com.calverex.smart.interior.api.IThingDevicePlugin.class)
                .getThingDeviceDataInstance().getProductRefList();
    }

    DeviceBean getDeviceBean(String devId);

    /** The same device as getDeviceBean. */
    default DeviceBean getDev(String devId) {
        return getDeviceBean(devId);
    }

    /** The cached device takes the name it was just given in the cloud. */
    default void updateDevName(String devId, String name) {
        DeviceBean d = getDeviceBean(devId);
        if (d != null) d.setName(name);
    }

    HomeBean getHomeBean(long homeId);

    default StandardDpConverter getStandardConverter() {
        return new StandardDpConverter(this);
    }

    List<DeviceBean> getHomeDeviceList(long homeId);

    /** The home's groups. */
    List<GroupBean> getHomeGroupList(long homeId);

    /** The groups placed in a room. */
    List<GroupBean> getRoomGroupList(long roomId);

    /** The devices placed in a room. */
    List<DeviceBean> getRoomDeviceList(long roomId);

    /** The devices of a mesh network. */
    List<DeviceBean> getMeshDeviceList(String meshId);

    /** A gateway's sub-device by its node id. */
    DeviceBean getSubDeviceBeanByNodeId(String devId, String nodeId);

    /** The sub-devices under the device with this id. */
    List<DeviceBean> getSubDeviceBean(String devId);

    List<DeviceBean> getHomeShareDeviceList(long homeId);

    List<DeviceBean> getGroupDeviceList(long groupId);

    GroupBean getGroupBean(long groupId);

    boolean hasHomeCacheData(long homeId);

    boolean isHomeAdmin(long homeId);

    int getHomeRole(long homeId);

    /** The home's mesh networks (none here: no mesh radio). */
    List<BlueMeshBean> getHomeMeshList(long homeId);

    /** The room of a device, from the loaded homes; null when it is in no room. */
    RoomBean getDeviceRoomBean(String devId);

    RoomBean getGroupRoomBean(long groupId);

    /** The room of a device in that home, from the loaded home; null when it is in no room. */
    RoomBean getRoomBeanByHomeInDevice(long homeId, String devId);

    RoomBean getRoomBean(long roomId);

    /** The rooms of a cached home, or null when the home is not cached. */
    List<RoomBean> getHomeRoomList(long homeId);
}
