/*
 * Lists the camera calls JS can make; each takes its options as a params map, except
 * isMobileDataNetworkType. Actions answer through a success and a failure callback, while the is-
 * queries and getVideoBitRateKBPS answer through a success callback only. The calls that open
 * panels or windows, disconnect or wake the door bell take no callback.
 */
package com.calverex.smart.rnplugin.trctmulticameramanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTMultiCameraManager (the React Native spec it implements). */
public interface ITRCTMultiCameraManagerSpec {
    void connect(ReadableMap params, Callback success, Callback failure);
    void disconnect(ReadableMap params);
    void startPreview(ReadableMap params, Callback success, Callback failure);
    void stopPreview(ReadableMap params, Callback success, Callback failure);
    void isConnected(ReadableMap params, Callback success);
    void enableMute(ReadableMap params, Callback success, Callback failure);
    void isMuting(ReadableMap params, Callback success);
    void getVideoClarity(ReadableMap params, Callback success, Callback failure);
    void startTalk(ReadableMap params, Callback success, Callback failure);
    void stopTalk(ReadableMap params, Callback success, Callback failure);
    void isTalkBacking(ReadableMap params, Callback success);
    void startRecord(ReadableMap params, Callback success, Callback failure);
    void stopRecord(ReadableMap params, Callback success, Callback failure);
    void isRecording(ReadableMap params, Callback success);
    void snapShoot(ReadableMap params, Callback success, Callback failure);
    /**
     * Like disconnect and the goto calls below, this returns nothing to JS.
     */
    void wakeUpDoorBell(ReadableMap params);
    void getVideoBitRateKBPS(ReadableMap params, Callback success);
    void switchChannel(ReadableMap params, Callback success, Callback failure);
    void openFloatWindow(ReadableMap params);
    void isMobileDataNetworkType(Callback success);
    void obtainCameraConfig(ReadableMap params, Callback success, Callback failure);
    void gotoCloudStoragePanel(ReadableMap params);
    void gotoPlaybackPanel(ReadableMap params);
    void gotoAppAlbumPanel(ReadableMap params);
}
