package com.calverex.reactnativesweeper.view.laserMap;

/** Told by a laser map layer that it wants to be drawn again; type is the layer's level. */
public interface LayerStateListener {
    void onRefresh(int type);
}
