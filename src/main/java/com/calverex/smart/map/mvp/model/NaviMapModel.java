/*
 * Implements INaviModel with empty bodies: navigation never starts and no state is kept between
 * calls.
 */
package com.calverex.smart.map.mvp.model;

import android.os.Bundle;
import android.view.View;

import com.calverex.smart.map.bean.ThingLatLonPoint;
import com.calverex.smart.map.callback.ThingNaviListener;
import com.calverex.smart.map.inter.NaviInitConfig;
import com.calverex.smart.map.inter.NaviModeConfig;

public class NaviMapModel implements INaviModel {
    @Override
    public View getNaviMapView() {
        // No navigation view exists; callers must handle null.
        return null;
    }

    @Override
    public void initNavi(Bundle bundle) {

    }

    @Override
    public void initNavi(Bundle bundle, NaviInitConfig naviInitConfig) {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void locationCenter() {

    }

    /**
     * Start and end points are ignored, so no route is produced.
     */
    @Override
    public void startNavi(ThingLatLonPoint start, ThingLatLonPoint end) {

    }

    @Override
    public void stopNavi() {

    }

    /**
     * The listener is not stored, so nothing passed here is ever called back.
     */
    @Override
    public void setNaviListener(ThingNaviListener naviListener) {

    }

    @Override
    public void startNaviWithNaviMode(ThingLatLonPoint start, ThingLatLonPoint end, NaviModeConfig naviModeConfig) {

    }
}
