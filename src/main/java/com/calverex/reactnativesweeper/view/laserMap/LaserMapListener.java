package com.calverex.reactnativesweeper.view.laserMap;

/** Told when the laser map is first drawn and when it is drawn again. */
public interface LaserMapListener {
    void onMapInit();

    void onMapRefresh();
}
