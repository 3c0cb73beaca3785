package com.calverex.smart.scene.repository.db;

import java.util.List;

/**
 * The cities of a country that weather conditions can read.
 */
public interface LocationFstDao {
    void insertAll(List<LocationEntity> locations);

    List<LocationEntity> searchAllLocation(String countryCode);
}
