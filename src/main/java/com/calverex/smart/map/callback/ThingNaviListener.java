package com.calverex.smart.map.callback;

import com.calverex.smart.map.inter.ThingNaviInfo;
import com.calverex.smart.map.inter.ThingNaviLocation;

/** What a navigation model tells its presenter while it navigates. */
public interface ThingNaviListener {
    void onNaviInfoUpdate(ThingNaviInfo thingNaviInfo);

    void onLocationChange(ThingNaviLocation thingNaviLocation);

    void onNaviInited(boolean result);

    void onNaviCancel();

    void onCalculateRouteFailure();

    void onArriveDestination();
}
