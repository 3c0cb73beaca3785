/*
 * Declares the contract of the phone-information plugin: volume, app authorization, device and
 * system info, Wi-Fi, system settings and the Bluetooth settings screen. Most operations are
 * asynchronous and answer through a success callback typed to their result bean, plus a failure
 * callback. getSystemInfoSync returns its result directly instead. onGetWifiList and
 * onSystemVolumeChangeEvent take a result bean with no callbacks, while registerSystemVolumeChange
 * and unRegisterSystemVolumeChange bracket a subscription.
 */
package com.calverex.smart.plugin.tuniphonemanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tuniphonemanager.bean.AppAuthorizeSettingRes;
import com.calverex.smart.plugin.tuniphonemanager.bean.CurrentVolumeParams;
import com.calverex.smart.plugin.tuniphonemanager.bean.CurrentVolumeResponse;
import com.calverex.smart.plugin.tuniphonemanager.bean.DeviceInfoResponse;
import com.calverex.smart.plugin.tuniphonemanager.bean.GetConnectedWifiParams;
import com.calverex.smart.plugin.tuniphonemanager.bean.SystemInfo;
import com.calverex.smart.plugin.tuniphonemanager.bean.SystemSetting;
import com.calverex.smart.plugin.tuniphonemanager.bean.UpdateVolumeParams;
import com.calverex.smart.plugin.tuniphonemanager.bean.VolumeResponse;
import com.calverex.smart.plugin.tuniphonemanager.bean.WifiInfo;
import com.calverex.smart.plugin.tuniphonemanager.bean.WifiListResponse;

public interface ITUNIPhoneManagerSpec {

    /**
     * Deprecated. getCurrentVolumeByMode returns the same CurrentVolumeResponse but takes
     * CurrentVolumeParams to choose what is measured.
     */
    @Deprecated
    void getCurrentVolume(ITUNIChannelCallback<ThingPluginResult<CurrentVolumeResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback);

    void getCurrentVolumeByMode(CurrentVolumeParams currentVolumeParams, ITUNIChannelCallback<ThingPluginResult<CurrentVolumeResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback);

    void getAppAuthorizeSetting(ITUNIChannelCallback<ThingPluginResult<AppAuthorizeSettingRes>> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback);

    void getDeviceInfo(ITUNIChannelCallback<ThingPluginResult<DeviceInfoResponse>> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback);

    void getSystemInfo(ITUNIChannelCallback<ThingPluginResult<SystemInfo>> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback);

    /**
     * Synchronous counterpart of getSystemInfo; it returns an untyped ThingPluginResult instead of
     * answering through callbacks.
     */
    ThingPluginResult getSystemInfoSync();

    void getConnectedWifi(GetConnectedWifiParams wifiParams, ITUNIChannelCallback<ThingPluginResult<WifiInfo>> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback);

    void getSystemSetting(ITUNIChannelCallback<ThingPluginResult<SystemSetting>> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback);

    /**
     * Unlike most getters here, its success callback is the untyped ThingPluginResult.
     */
    void getWifiList(ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback);

    /**
     * Both success and failure callbacks are untyped, so success carries no result bean.
     */
    void updateVolume(UpdateVolumeParams volumeParams, ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback);

    void openSystemBluetoothSetting(ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback);

    /**
     * Paired with unRegisterSystemVolumeChange; both answer only through untyped callbacks.
     */
    void registerSystemVolumeChange(ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback);

    void unRegisterSystemVolumeChange(ITUNIChannelCallback<ThingPluginResult> successCallback, ITUNIChannelCallback<ThingPluginResult> failureCallback);

    /**
     * Takes a WifiListResponse directly and returns nothing, with no callbacks.
     */
    void onGetWifiList(WifiListResponse wifiListResponse);

    /**
     * Takes a VolumeResponse directly and returns nothing, with no callbacks.
     */
    void onSystemVolumeChangeEvent(VolumeResponse volumeResponse);
}
