// Stand-in for the home SDK's handle of one room.
package com.calverex.smart.home.sdk.api;

import com.calverex.smart.sdk.api.IResultCallback;

import com.calverex.smart.home.sdk.bean.DeviceAndGroupInRoomBean;
import java.util.List;

public interface IThingRoom {
    /** Places a group of the home in this room (out of any other room). */
    void addGroup(long groupId, IResultCallback callback);

    void updateRoom(String name, IResultCallback callback);

    /** Makes these devices and groups the ones the room holds; those it held before and are not listed stand in no room. */
    /** The device moves into this room. */
    void addDevice(String devId, IResultCallback callback);

    /** These devices and groups move into this room (the others of the room stay). */
    void addDeviceGroup(List<DeviceAndGroupInRoomBean> list, IResultCallback callback);

    /** The device leaves this room (it stands in no room). */
    void removeDevice(String devId, IResultCallback callback);

    /** The group leaves this room (it stands in no room). */
    void removeGroup(long groupId, IResultCallback callback);

    void moveDevGroupListFromRoom(List<DeviceAndGroupInRoomBean> list, IResultCallback callback);
}
