/*
 * Saves a family's place; saveAddress takes lat before lon, the reverse of IAddFamilyModel's lon,
 * lat order.
 */
package com.calverex.smart.family.main.model;

import com.calverex.smart.family.bean.FamilyBean;

/**
 * Saves a family's place.
 */
public interface IMapModel {
    void onDestroy();

    void saveAddress(FamilyBean familyBean, String name, double lat, double lon);
}
