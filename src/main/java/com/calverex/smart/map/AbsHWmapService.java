package com.calverex.smart.map;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.map.bean.ThingLatLonPoint;
import com.calverex.smart.map.callback.OnThingGeocodeSearchListener;
import com.calverex.smart.map.mvp.model.IMapModel;

import java.util.List;

/**
 * The Huawei map bundle's service; the app finds it through MicroContext to tell whether that map is there.
 */
public abstract class AbsHWmapService extends MicroService {
    /** Finds the addresses of the points and tells the listener. */
    public abstract void getLocationAddress(Activity activity, List<ThingLatLonPoint> locations, OnThingGeocodeSearchListener listener);

    /** The bundle's map for a map screen: its fragment, markers and camera; it answers on the handler. */
    public abstract IMapModel<Fragment> getMapModel(Context context, SafeHandler handler);
}
