/*
 * Declares sport session calls keyed by device id, plus permission, contacts and screenshot calls.
 * Most answer through one callback, getContacts through a success and a failure one, and
 * postSportCurrentData and sportStatusUpdate take only a ReadableMap of sport data.
 */
package com.calverex.smart.rnplugin.trcthealthwatchmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTHealthWatchManager (the React Native spec it implements). */
public interface ITRCTHealthWatchManagerSpec {
    void startSport(String devId, ReadableMap params, Callback callback);
    void stopSport(String devId, Callback callback);
    void pauseSport(String devId, Callback callback);
    void resumeSport(String devId, Callback callback);
    void getSportStatus(String devId, Callback callback);
    void isSporting(Callback callback);
    void openRequestLocationPermissionPage(Callback callback);
    void openContacts(Callback callback);
    void getContacts(Callback success, Callback failure);
    void takeScreenShot(Callback callback);
    void getRecognitionPermission(Callback callback);
    void checkRecognitionPermission(Callback callback);
    void requestSportAuthIfNeed(String exerciseType, Callback callback);
    void postSportCurrentData(ReadableMap data);
    void sportStatusUpdate(ReadableMap data);
}
