// Stand-in for the SDK's geofence registry API (fences the phone watches for entering or leaving).
package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.LocationInfo;

public interface IThingGeoFenceOperate {
    int getGeoFenceCount();

    /** type 1: enter transition, 2: exit transition */
    void addGeoFence(int type, LocationInfo info, OnThingGeoFenceStatusListener listener);

    void removeGeoFence(String geoFenceId, OnThingGeoFenceStatusListener listener);
}
