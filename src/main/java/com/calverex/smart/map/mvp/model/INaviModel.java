/*
 * Declares a map bundle's navigation as the calls a screen makes on it: getting the view that
 * shows navigation, starting it from a saved-state Bundle, passing on the screen's resume, pause
 * and destroy, and starting or stopping a route between two points.
 */
package com.calverex.smart.map.mvp.model;

import android.os.Bundle;
import android.view.View;

import com.calverex.smart.map.bean.ThingLatLonPoint;
import com.calverex.smart.map.callback.ThingNaviListener;
import com.calverex.smart.map.inter.NaviInitConfig;
import com.calverex.smart.map.inter.NaviModeConfig;

/** A map bundle's navigation: its view, its life, a route between two points. */
public interface INaviModel {
    View getNaviMapView();

    void initNavi(Bundle bundle);

    /**
     * Same start as the one-argument form, with extra starting settings passed as a
     * NaviInitConfig.
     */
    void initNavi(Bundle bundle, NaviInitConfig naviInitConfig);

    void onResume();

    void onPause();

    void onDestroy();

    void locationCenter();

    void startNavi(ThingLatLonPoint start, ThingLatLonPoint end);

    void stopNavi();

    void setNaviListener(ThingNaviListener naviListener);

    /**
     * Like startNavi, with a NaviModeConfig that sets how the route between start and end is
     * navigated.
     */
    void startNaviWithNaviMode(ThingLatLonPoint start, ThingLatLonPoint end, NaviModeConfig naviModeConfig);
}
