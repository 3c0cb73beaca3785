/*
 * Each setter takes the view as its first argument, so one player object can drive any number of
 * views that createViewInstance makes. Because the interface extends LifecycleEventListener, an
 * implementation also receives the host's resume, pause and destroy events.
 */
package com.calverex.smart.ipc.camera.rnpanel.api;

import android.view.View;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;

/**
 * The React Native camera player's work (the video view and its props), behind the view manager
 * TRCTCameraPlayer; TRCTFactory makes it.
 */
public interface ICameraPlayer<T extends View> extends LifecycleEventListener {
    void setAction(T view, int action);
    void setScaleMode(T view, int scaleMode);
    void setScaleMultiple(T view, float scaleMultiple);
    void setRotateZ(T view, float rotateZ);
    void setSetAvailableRockerDirections(T view, ReadableMap setAvailableRockerDirections);
    void setMaxScaleMultiple(T view, float maxScaleMultiple);
    void setTrackingStatus(T view, boolean trackingStatus);
    void setScalable(T view, boolean scalable);
    void setPTZControllable(T view, boolean pTZControllable);
    /**
     * Takes a plain View and not T, unlike the setters around it, so it can be called with any
     * view.
     */
    void onChange(View view, WritableMap param);
    void setEnableBinocularCameraLinkage(T view, boolean enableBinocularCameraLinkage);
    void setShowBinocularCameraTips(T view, boolean showBinocularCameraTips);
    void setCoverImage(T view, ReadableMap coverImage);
    void setShowCover(T view, boolean showCover);
    void expandVertical(T view, boolean toolbarFolding);
    void setSmallWindowHide(T view, boolean hide);
    void setDevId(T view, String devId);
    T createViewInstance(ThemedReactContext reactContext);
}
