package com.calverex.smart.family.main.model;



/**
 * Adding and renaming rooms, and the room names offered.
 */
public interface IUpdateNameModel {
    void onDestroy();

    void setType(String type);

    void save(long homeId, String roomName);

    void getRoomNames();

    void updateRoomName(long roomId, String updateName);
}
