/*
 * Callback surface that NaviPresenter forwards navigation model events to; onNaviCancel has an
 * empty default, so implementers may ignore cancellation.
 */
package com.calverex.smart.map.mvp.view;

import com.calverex.smart.map.inter.ThingNaviInfo;
import com.calverex.smart.map.inter.ThingNaviLocation;

public interface INaviView {
    void onNaviInfoUpdate(ThingNaviInfo thingNaviInfo);

    void onLocationChange(ThingNaviLocation thingNaviLocation);

    void onNaviInited(boolean result);

    default void onNaviCancel() { }

    void onCalculateRouteFailure();

    void onArriveDestination();

}
