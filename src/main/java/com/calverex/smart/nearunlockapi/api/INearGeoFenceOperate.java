package com.calverex.smart.nearunlockapi.api;

import android.app.Activity;
import android.os.Bundle;

import com.calverex.smart.nearunlockapi.bean.GeoFenceBean;
import com.calverex.smart.nearunlockapi.callback.NearUnlockStatusCallBack;

import java.util.List;

/** Registers and removes the system geofences of the user's locks (the map bundle's executor). */
public interface INearGeoFenceOperate {

    /** The current home's place (lat, lng, address, radius), for the map to start at. */
    Bundle getCurHomeLocation();

    boolean isReachedGeofenceRegistrationsLimit();

    int getGeofenceRegistrationsSize();

    void getGeoFenceInfoList();

    void addGeoFenceInfo(Activity activity, GeoFenceBean geoFenceBean, NearUnlockStatusCallBack callBack);

    void deleteGeoFenceByEntityId(String entityId, NearUnlockStatusCallBack callBack);

    void changeGeofenceStatus(String devId, String entityId, boolean status, NearUnlockStatusCallBack callBack);

    /** Removes the fences of a home's locks; returns those locks' ids. */
    List<String> deleteGeoFenceByHomeId(long homeId);

    /** Removes a lock's fences; returns the lock ids whose fences went. */
    List<String> deleteGeoFenceByDevId(String devId);

    void deleteGeoFenceByType();

    void clearAllSaveDataSource();
}
