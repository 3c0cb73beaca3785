/*
 * Declares the health center calls JS makes: checks and requests that answer through callbacks,
 * some with a success and a failure one, while postDataChannel returns nothing; request data
 * passes as a ReadableMap and records as a string.
 */
package com.calverex.smart.rnplugin.trcthealthcentermanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTHealthCenterManager (the React Native spec it implements). */
public interface ITRCTHealthCenterManagerSpec {
    void isLocalDataDevice(String devId, final Callback success, final Callback failed);
    void postDataChannel(String productKey, String devId);
    void getApiVersion(Callback success);
    void requestApi(String apiPath, ReadableMap mPostData, Callback success, Callback failed);
    void insertRecords(String records, final Callback success, final Callback failed);
    void getHealthConnectStatus(final Callback statusCallback);
}
