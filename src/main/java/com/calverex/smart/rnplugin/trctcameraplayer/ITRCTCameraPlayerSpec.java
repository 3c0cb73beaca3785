/*
 * Declares one setter for each prop JS sets on the camera player view, each taking the view first
 * and then one value: an int, a float, a boolean, a device id string or, for rocker directions, a
 * ReadableMap.
 */
package com.calverex.smart.rnplugin.trctcameraplayer;

import android.view.View;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

/** The JS-facing methods of the view manager TRCTCameraPlayer (the React Native spec it implements). */
public interface ITRCTCameraPlayerSpec<T extends View> {
    void setAction(T view, int action);
    void setScaleMode(T view, int scaleMode);
    void setScaleMultiple(T view, float scaleMultiple);
    void setRotateZ(T view, float rotateZ);
    void setSetAvailableRockerDirections(T view, ReadableMap setAvailableRockerDirections);
    void setMaxScaleMultiple(T view, float maxScaleMultiple);
    void setTrackingStatus(T view, boolean trackingStatus);
    void setScalable(T view, boolean scalable);
    void setPTZControllable(T view, boolean PTZControllable);
    void setDevId(T view, String devId);
    void setEnableBinocularCameraLinkage(T view, boolean enableBinocularCameraLinkage);
    void setShowBinocularCameraTips(T view, boolean showBinocularCameraTips);
    void setToolbarFolding(T view, boolean toolbarFolding);
    void setSmallVideoViewsHidden(T view, boolean smallVideoViewsHidden);
    /**
     * Unlike the setters, onChange takes a plain View rather than T and carries a WritableMap, the
     * kind of map sent toward JS.
     */
    void onChange(View view, WritableMap event);
}
