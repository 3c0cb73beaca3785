/*
 * Lists the calls the public module answers for JS as signatures only. Every method returns void,
 * so an answer reaches JS only through a Callback argument. React Native lets each Callback be
 * invoked at most once.
 */
package com.calverex.smart.rnplugin.trctpublicmanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.calverex.smart.panel.model.DevPanelMoreDotEventModel;

/** The JS-facing methods of the module TRCTPublicManager (the React Native spec it implements). */
public interface ITRCTPublicManagerSpec {
    void registerReceiver(String key);
    void unregisterReceiver(String key);
    /**
     * The battery answer has no return value and travels only through successCallBack.
     */
    void battery(Callback successCallBack);
    void screenAlwaysOn(boolean enable);
    void deviceIsCharging(Callback isChargingCb);
    void getNetworkType(Callback isChargingCb);
    void showLoading(ReadableMap param);
    void hideLoading();
    void back();
    void jumpTo(String url);
    void openInnerH5(String url, ReadableMap params);
    void setSystemBarColor(final String color);
    void getMobileInfo(Callback successCallback);
    /**
     * confirmCallBack and cancelCallback are two separate Callback objects. A native module is
     * expected to invoke only one of a call's callbacks, and only once.
     */
    void showPromptDialog(String title, String message, String defaultText, Callback confirmCallBack, Callback cancelCallback);
    /**
     * itemList arrives as a ReadableArray and selectedId as a plain string. Nothing here ties the
     * two together.
     */
    void bottomListDialog(ReadableArray itemList, String selectedId, Callback confirmCallBack);
    void is24Hour(Callback successCallback);
    void showEditDialog(String title, String content, Callback confirmCallBack, Callback cancelCallback);
    void shareMsg(ReadableMap param);
    void simpleConfirmDialog(String title, String msg, Callback ok, Callback cancel);
    void simpleTipDialog(String msg, Callback callback);
    void getWiFiSsid(final Callback successCallback);
    /**
     * This method and the ones after it, through audioRecorderChange, each take one ReadableMap
     * and no callback, so they send nothing back to JS themselves.
     */
    void enterBackgroundEvent(ReadableMap readableMap);
    void enterForegroundEvent(ReadableMap readableMap);
    void networkStateChange(ReadableMap readableMap);
    void addMember(ReadableMap readableMap);
    void linkMember(ReadableMap readableMap);
    void scanResult(ReadableMap readableMap);
    void audioRecorderChange(ReadableMap readableMap);
    void onRedPointRefreshEvent(ReadableMap cb);
    /**
     * Takes two plain strings and answers only through completion.
     */
    void getRedPointVisibleForProduct(String pid, String groupId, Callback completion);
    void getAuthorizationStatus(String scopeStr, Callback success);
    void openSystemSettingsPage(String scopeStr);
    void checkWebHost(String url, Callback completion);
    /**
     * Takes a native model rather than a bridge type. JS cannot pass such an object, so this
     * method's caller is on the Java side.
     */
    void onEvent(DevPanelMoreDotEventModel devPanelMoreDotEventModel);
}
