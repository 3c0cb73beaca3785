package com.calverex.smart.family.main.model;

import java.util.List;

/**
 * Makes a family or completes one: the room names offered, create, update.
 */
public interface IAddFamilyModel {
    void getRoomList();

    void createFamily(String familyName, double lon, double lat, String address, List<String> rooms);

    void updateFamily(long homeId, String familyName, double lon, double lat, String address, List<String> rooms, boolean isRemoveDevice);

    void onDestroy();
}
