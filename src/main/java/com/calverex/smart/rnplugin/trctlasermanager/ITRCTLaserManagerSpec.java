/*
 * Lists the laser calls JS can make. Most answer through a success and an error callback,
 * setLaserMapState and getLaserMapPoints through one callback, and the rest take none.
 */
package com.calverex.smart.rnplugin.trctlasermanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTLaserManager (the React Native spec it implements). */
public interface ITRCTLaserManagerSpec {
    void updateCloudConfig(String deviceId, Callback successCallback, Callback errorCallback);
    void getCloudFileUrl(String bucket, String path, Callback success, Callback error);
    void getSweeperCurrentPath(String devId, Callback successCallback, Callback errorCallback);
    /**
     * Like stopConnectSweeperDataChannel, it takes no callback, so this call returns nothing to
     * JS.
     */
    void startConnectSweeperDataChannel();
    void stopConnectSweeperDataChannel();
    void setLaserMapState(int status, Callback callback);
    void refreshStateView();
    void addLaserMapRectWithType(int type);
    void getLaserMapPoints(Callback callback);
    void laserDecompressLZ4(String dataStr, int srcDataLength, Callback successCallback, Callback errCallback);
    void laserBitmapToImageBase64(int width, int height, String points, int pointLength, String colorsMaps, int scale, String orientation, Callback successCallback, Callback errorCallback);
    void laserDecompressLZ4ToByte(String dataStr, int srcDataLength, Callback successCallback, Callback errCallback);
    /**
     * Takes the event body as a map and answers nothing.
     */
    void laserMqttEventData(ReadableMap body);
}
