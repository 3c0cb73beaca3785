/*
 * Declares the calls JS makes for BLE devices: checking and requesting phone, SMS and notification
 * permissions; opening settings pages; connecting and disconnecting; subscribing to and publishing
 * transparent data and packs; big data channel transfers; the encrypted key lookup; and the event
 * methods that carry reports back.
 */
package com.calverex.smart.rnplugin.trctblemanager;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;

/** The JS-facing methods of the module TRCTBLEManager (the React Native spec it implements). */
public interface ITRCTBLEManagerSpec {
    void isCallPhoneGranted(final Callback callback);
    void isPermissionPhoneSMSExist(final Callback callback);
    void requestCallPhonePermission(final Callback callback, final Callback failed);
    void isSMSGranted(final Callback callback);
    void requestSMSPermission(final Callback callback, final Callback failed);
    void isNotificationGranted(final Callback callback);
    void openNotificationSettingPage(final Callback callback);
    void getLocalSupportAppList(final Callback callback);
    void openAppSettingPage();
    /**
     * Subscriptions come in subscribe and unsubscribe pairs keyed only by device id, for
     * connection status, transparent data and transparent packs.
     */
    void subscribeBleConnectStatus(String devId);
    void unsubscribeBleConnectStatus(String devId);
    void startConnectBleDevice(String devId);
    void connectBleDevice(String devId, Callback successCallback, Callback errorCallback);
    void disconnectBleDevice(String devId, Callback successCallback, Callback errorCallback);
    void getBLEOnlineState(String devId, Callback callback);
    void subscribeBleTransparentDataReport(String devId);
    void unsubscribeBleTransparentDataReport(String devId);
    /**
     * Data is passed as a String and the result comes back through separate success and failure
     * callbacks.
     */
    void publishBleTransparentData(String devId, String data, Callback success, Callback failed);
    void subscribeBleTransparentPackReport(String devId);
    void unsubscribeBleTransparentPackReport(String devId);
    void publishBleTransparentPack(String devId, String data, Callback success, Callback failed);
    /**
     * Has the same signature as RCTBleHelper.getEncryptLocalKeyWithDevId, which answers its
     * callback with a hex string or an empty one.
     */
    void getEncryptLocalKeyWithDevId(String devId, String keyDevId, Callback callback);
    /**
     * The three big data variants take the same arguments: a device id, a ReadableMap of
     * parameters, and success and failure callbacks.
     */
    void postBleBigDataChannel(String devId, ReadableMap param, final Callback success, final Callback failed);
    void postBleBigDataChannelWithProgress(String devId, ReadableMap param, final Callback success, final Callback failed);
    void postBleBigDataChannelWithUploadCloudProgress(String devId, ReadableMap param, final Callback success, final Callback failed);
    /**
     * The remaining methods take a ReadableMap and have no callback. Their names match the
     * subscriptions and big data progress kinds above.
     */
    void bleConnectStatusChange(ReadableMap body);
    void bleTransparentDataReport(ReadableMap body);
    void bleTransparentPackReport(ReadableMap body);
    void onBleBigDataChannelProgress(ReadableMap data);
    void onBleBigDataChannelUploadCloudProgress(ReadableMap body);
    void onBleBigDataChannelDeviceToAppSuccess(ReadableMap body);
}
