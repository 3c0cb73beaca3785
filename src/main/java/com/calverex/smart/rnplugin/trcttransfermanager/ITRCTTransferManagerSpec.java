/*
 * Declares the transfer module's methods. These are connect and subscribe calls with no result,
 * P2P calls keyed by device id that answer through a React Native Promise, and methods carrying a
 * ReadableMap body or a TransferDataBean that return nothing.
 */
package com.calverex.smart.rnplugin.trcttransfermanager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.calverex.smart.home.sdk.bean.TransferDataBean;

/** The JS-facing methods of the module TRCTTransferManager (the React Native spec it implements). */
public interface ITRCTTransferManagerSpec {
    void onSuccess(TransferDataBean result);
    void startConnect();
    void stopConnect();
    void subscribeDevice();
    void disSubscribeDevice();
    void transferState(ReadableMap body);
    void transferData(ReadableMap body);
    void onMapDataReceiveByP2P(ReadableMap body);
    void onP2PError(ReadableMap body);
    void initP2PSDK(String devId);
    void connectDeviceByP2P(String devId, Promise callback);
    void startObserverSweeperDataByP2P(String devId, final int downloadType, final Promise callback);
    /**
     * This is the only P2P call without a devId, so it cannot single out one device.
     */
    void stopObserverSweeperDataByP2P(final Promise callback);
    void deInitP2PSDK(String devId);
}
