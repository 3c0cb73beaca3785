/*
 * Declares the camera calls of a multi-camera panel, most of them taking a ReadableMap of
 * parameters and answering through React Callbacks. Queries answer only through a success
 * callback, actions that can fail also take an error callback, and a few calls take no callback at
 * all. As a LifecycleEventListener, an implementation also receives the host's resume, pause and
 * destroy events.
 */
package com.calverex.smart.ipc.camera.rnpanel.api;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReadableMap;

/**
 * The React Native multi-camera manager's work (each call names its camera in the params), behind
 * the bridge module TRCTMultiCameraManager; TRCTFactory makes it.
 */
public interface IMultiCameraManager extends LifecycleEventListener {
    void connect(ReadableMap jsonObject, Callback success, Callback error);
    /**
     * No callback here, so the caller is told nothing about how the disconnect went.
     */
    void disconnect(ReadableMap jsonObject);
    void startPreview(ReadableMap jsonObject, Callback success, Callback error);
    void stopPreview(ReadableMap jsonObject, Callback success, Callback error);
    /**
     * Queries like this one have only a success callback, so a failed check must still be answered
     * through it or not at all.
     */
    void isConnected(ReadableMap jsonObject, Callback success);
    void enableMute(ReadableMap jsonObject, Callback success, Callback error);
    void isMuting(ReadableMap jsonObject, Callback success);
    void getVideoClarity(ReadableMap jsonObject, Callback success, Callback error);
    void startTalk(ReadableMap jsonObject, Callback success, Callback error);
    void stopTalk(ReadableMap jsonObject, Callback success, Callback error);
    void isTalkBacking(ReadableMap jsonObject, Callback success);
    void startRecord(ReadableMap jsonObject, Callback success, Callback error);
    void stopRecord(ReadableMap jsonObject, Callback success, Callback error);
    void isRecording(ReadableMap jsonObject, Callback success);
    void snapShoot(ReadableMap jsonObject, Callback success, Callback error);
    /**
     * Like disconnect, openFloatWindow and the three goto calls, this returns nothing to the
     * caller.
     */
    void wakeUpDoorBell(ReadableMap jsonObject);
    void getVideoBitRateKBPS(ReadableMap jsonObject, Callback success);
    void switchChannel(ReadableMap jsonObject, Callback success, Callback error);
    void openFloatWindow(ReadableMap jsonObject);
    /**
     * The one call with no parameter map; its single callback carries the answer.
     */
    void isMobileDataNetworkType(Callback callback);
    void obtainCameraConfig(ReadableMap jsonObject, Callback success, Callback error);
    void gotoCloudStoragePanel(ReadableMap params);
    void gotoPlaybackPanel(ReadableMap params);
    void gotoAppAlbumPanel(ReadableMap params);
}
