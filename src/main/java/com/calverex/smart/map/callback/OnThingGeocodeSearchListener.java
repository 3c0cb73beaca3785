package com.calverex.smart.map.callback;

import com.calverex.smart.map.bean.ThingLatLonAddress;

import java.util.List;

/** Told the addresses a reverse geocoding found, one a point, or that it failed. */
public interface OnThingGeocodeSearchListener {
    void onThingRegeocodeSearched(List<ThingLatLonAddress> addresses);

    void onThingRegeocodeError();
}
