package com.calverex.smart.map;

import android.app.Activity;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.map.bean.ThingLatLonPoint;
import com.calverex.smart.map.callback.OnThingGeocodeSearchListener;

import java.util.List;

/**
 * The Huawei map bundle's service; the app finds it through MicroContext to tell whether that map is there.
 */
public abstract class AbsHWmapService extends MicroService {
    /** Finds the addresses of the points and tells the listener. */
    public abstract void getLocationAddress(Activity activity, List<ThingLatLonPoint> locations, OnThingGeocodeSearchListener listener);
}
