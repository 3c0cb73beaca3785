package com.calverex.smart.family.api.listener;

import java.util.List;

/**
 * Told when a home's information (name, place, rooms) was completed.
 */
public interface OnFamilyCompleteListener {
    void onFamilyUpdated(long homeId, String name, double lon, double lat, String address, List<String> rooms);
}
