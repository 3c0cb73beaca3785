package com.calverex.smart.scene.api.service;

import com.calverex.smart.scene.api.IResultCallback;
import com.calverex.smart.scene.model.condition.ConditionItemList;
import com.calverex.smart.scene.model.condition.LocationCity;
import com.calverex.smart.scene.model.ext.ExtendItem;

import java.util.ArrayList;
import java.util.List;

/**
 * What can start an automation: the home's condition kinds (devices, weather, security), the
 * cloud's extra condition kinds, and the cities weather and sun conditions are read for.
 */
public interface IConditionService {
    void getConditionAll(long relationId, boolean showFahrenheit, String windSpeedUnit,
                         IResultCallback<ConditionItemList> callback);

    void getExtendConditionsV2(long relationId, String appVersion, IResultCallback<ArrayList<ExtendItem>> callback);

    void getLocalByCoordinate(String lon, String lat, IResultCallback<LocationCity> callback);

    void getLocalCityAll(String countryCode, IResultCallback<List<LocationCity>> callback);

    void getLocalByCityId(long cityId, IResultCallback<LocationCity> callback);

    /** Tells the cloud whether the phone may be located (geofence conditions), and where it is. */
    void reportPermissionAndLatlon(boolean hasPositionPermission, String lon, String lat);
}
