/*
 * Changes one room. updateRoom renames it, and save sends the room's chosen devices together with
 * the full device list.
 */
package com.calverex.smart.family.main.model;

import com.calverex.smart.family.bean.DeviceInRoomBean;
import com.calverex.smart.family.bean.TRoomBean;
import java.util.ArrayList;
import java.util.List;

/**
 * A room's name and the devices it holds.
 */
public interface IRoomSettingModel {
    void onDestroy();

    void save(long roomId, List<DeviceInRoomBean> isChoseDevList, List<DeviceInRoomBean> allDevList);

    void getRoomDevice(TRoomBean room, long homeId, ArrayList<DeviceInRoomBean> data);

    void updateRoom(TRoomBean mRoomBean, String roomName);
}
