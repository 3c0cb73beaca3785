// Stand-in for the home SDK's handle of one home (the cloud SDK layer is not part of this app).
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.api.IResultCallback;
import java.util.List;
import java.util.Map;
import com.calverex.smart.home.sdk.bean.RoomTagBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback;
import com.calverex.smart.home.sdk.callback.IThingGetRoomListCallback;

public interface IThingHome {
    void getHomeDetail(IThingHomeResultCallback callback);

    void updateHome(String name, double lon, double lat, String geoName, IResultCallback callback);

    void dismissHome(IResultCallback callback);

    /** The home as the cache holds it, or null. */
    HomeBean getHomeBean();

    /** Newly paired devices join the home. */
    void bindNewConfigDevs(List<String> devIds, IResultCallback callback);

    /** A BLE mesh network is made for the home. */
    void createBlueMesh(String name, com.calverex.smart.home.sdk.callback.IThingResultCallback<com.calverex.smart.sdk.bean.BlueMeshBean> callback);

    /** A SIG mesh network is made for the home. */
    void createSigMesh(com.calverex.smart.home.sdk.callback.IThingResultCallback<com.calverex.smart.sdk.bean.SigMeshBean> callback);

    void getHomeLocalCache(IThingHomeResultCallback callback);

    void unSubscribeTopics(List<String> devIds);

    void onDestroy();

    void registerHomeStatusListener(IThingHomeStatusListener listener);

    void unRegisterHomeStatusListener(IThingHomeStatusListener listener);

    void addRoom(String name, IThingRoomResultCallback callback);

    /** Removes a room; its devices and groups then stand in no room. */
    void removeRoom(long roomId, IResultCallback callback);

    /** Orders the home's rooms as the ids are listed. */
    void sortRoomList(List<Long> roomIds, IResultCallback callback);

    void queryRoomList(IThingGetRoomListCallback callback);

    void registerHomeDeviceRoomInfoListener(IThingHomeRoomInfoChangeListener listener);

    void unRegisterHomeDeviceRoomInfoListener(IThingHomeRoomInfoChangeListener listener);

    /** The home's room tags in their order. */
    void queryRoomTagList(IThingResultCallback<List<RoomTagBean>> callback);

    /**
     * Makes a tag in this home (tagId 0) or changes one of the user's homes: a null name or room
     * list keeps what stands. Answers the tag as it then stands.
     */
    void saveRoomTag(RoomTagBean tag, IThingResultCallback<RoomTagBean> callback);

    /** Removes a tag of the user's homes; its rooms stay. */
    void removeRoomTag(long tagId, IResultCallback callback);

    /**
     * Orders the home's tags as listed and gives the listed tags these rooms; the rooms under key 0
     * are the order of the rooms (as sortRoomList).
     */
    void sortRoomTags(List<Long> tagIds, Map<Long, List<Long>> tagRooms, IResultCallback callback);

    /** The home's devices of the product that a group may hold, checked when in the group (groupId -1: a new group). */
    default void queryDeviceListToAddGroup(long groupId, String productId,
                                           IThingResultCallback<List<com.calverex.smart.sdk.bean.GroupDeviceBean>> callback) {
        if (callback != null) callback.onError("NOT_SUPPORTED", "This home keeps no groups");
    }

    /** Makes a group of these devices of the product; answers its id. */
    default void createGroup(String productId, String name, List<String> devIds, IThingResultCallback<Long> callback) {
        if (callback != null) callback.onError("NOT_SUPPORTED", "This home keeps no groups");
    }

    /** Makes a group as the builder says (its product, name and devices). */
    default void createCommonGroup(com.calverex.smart.home.sdk.builder.GroupCreateBuilder builder,
                                   IThingResultCallback<Long> callback) {
        createGroup(builder.getProductId(), builder.getName(), builder.getDevIds(), callback);
    }

    /** Zigbee groups are kept by a Zigbee gateway; this host has none, so the call fails. */
    default void queryZigbeeDeviceListToAddGroup(long groupId, String productId, String parentId,
                                                 IThingResultCallback<List<com.calverex.smart.sdk.bean.GroupDeviceBean>> callback) {
        if (callback != null) callback.onError("GATEWAY_NOT_EXIST", "No Zigbee gateway " + parentId);
    }

    default void createZigbeeGroup(String productId, String parentId, String name,
                                   IThingResultCallback<com.calverex.smart.sdk.bean.CloudZigbeeGroupCreateBean> callback) {
        if (callback != null) callback.onError("GATEWAY_NOT_EXIST", "No Zigbee gateway " + parentId);
    }

    /** Thread groups are kept by a Thread border router; this host has none, so the call fails. */
    default void queryThreadGroupDeviceList(long groupId, String productId, String parentId,
                                            IThingResultCallback<List<com.calverex.smart.sdk.bean.GroupDeviceBean>> callback) {
        if (callback != null) callback.onError("GATEWAY_NOT_EXIST", "No Thread border router " + parentId);
    }

    default void createThreadGroup(String productId, String name, List<String> devIds, String parentId,
                                   IThingResultCallback<com.calverex.smart.interior.device.bean.GroupRespBean> callback) {
        if (callback != null) callback.onError("GATEWAY_NOT_EXIST", "No Thread border router " + parentId);
    }

    /** The rooms of this home that hold any of the devices. */
    default List<com.calverex.smart.home.sdk.bean.RoomBean> queryRoomInfoByDevice(List<com.calverex.smart.sdk.bean.DeviceBean> devices) {
        List<com.calverex.smart.home.sdk.bean.RoomBean> rooms = new java.util.ArrayList<>();
        HomeBean home = getHomeBean();
        if (home == null || devices == null) return rooms;
        for (com.calverex.smart.home.sdk.bean.RoomBean room : home.getRooms()) {
            for (com.calverex.smart.sdk.bean.DeviceBean inRoom : room.getDeviceList()) {
                boolean asked = false;
                for (com.calverex.smart.sdk.bean.DeviceBean device : devices) {
                    asked |= device != null && device.getDevId() != null && device.getDevId().equals(inRoom.getDevId());
                }
                if (asked) {
                    rooms.add(room);
                    break;
                }
            }
        }
        return rooms;
    }

    /** The rooms of this home that hold any of the groups. */
    default List<com.calverex.smart.home.sdk.bean.RoomBean> queryRoomInfoByGroup(List<com.calverex.smart.sdk.bean.GroupBean> groups) {
        List<com.calverex.smart.home.sdk.bean.RoomBean> rooms = new java.util.ArrayList<>();
        HomeBean home = getHomeBean();
        if (home == null || groups == null) return rooms;
        for (com.calverex.smart.home.sdk.bean.RoomBean room : home.getRooms()) {
            for (com.calverex.smart.sdk.bean.GroupBean inRoom : room.getGroupList()) {
                boolean asked = false;
                for (com.calverex.smart.sdk.bean.GroupBean group : groups) {
                    asked |= group != null && group.getId() == inRoom.getId();
                }
                if (asked) {
                    rooms.add(room);
                    break;
                }
            }
        }
        return rooms;
    }
}
