/*
 * Lists the calls a React Native group panel can make on this module and the data-carrying methods
 * that take no reply. Query and publish calls answer through Callbacks, not Promises. The publish
 * calls take both a success and a failure callback, while the counting and listing calls take only
 * a success one.
 */
package com.calverex.smart.rnplugin.trctstandardgroupmanager;

import androidx.annotation.NonNull;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTStandardGroupManager (the React Native spec it implements). */
public interface ITRCTStandardGroupManagerSpec {
    void publishDpCodes(ReadableMap data, @NonNull Callback successcallback, @NonNull Callback failedcallback);
    void getDeviceNumWithDpCode(@NonNull String dpCode, @NonNull Callback successcallback);
    void getGroupDeviceNum(@NonNull Callback successcallback);
    void subscribeGroupDataChange();
    void unsubscribeGroupDataChange();
    void getGroupDeviceList(@NonNull Callback successcallback);
    void publishDpIds(ReadableMap data, Callback successcallback, Callback failedcallback);
    /**
     * These five methods take only a map or an array and return nothing, so what they carry goes
     * one way with no answer to the caller.
     */
    void onDpCodeChange(ReadableMap data);
    void groupDataChange(ReadableMap data);
    void onDevicesAdd(ReadableArray data);
    void onDevicesRemove(ReadableArray data);
    void dpDataChange(ReadableMap data);
}
