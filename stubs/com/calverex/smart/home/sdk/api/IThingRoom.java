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
    void moveDevGroupListFromRoom(List<DeviceAndGroupInRoomBean> list, IResultCallback callback);
}
