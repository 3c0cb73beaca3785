/*
 * Defines the bridge calls for device and group details, with methods named for timers, sharing,
 * offline reminders, OTA info, third-party services, sub-function display and events, and opening
 * pages. Most methods take one request bean plus a success callback and a fail callback. Success
 * carries a ThingPluginResult typed with the response bean, or a raw ThingPluginResult when there
 * is no payload, and fail always carries a raw ThingPluginResult. The last three methods, whose
 * names start with "on", take no callbacks and return void, so they cannot report a result or
 * error back to the caller. Three methods are marked deprecated.
 */
package com.calverex.smart.plugin.tunidevicedetailmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.AddDeviceToDeskParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.AddNewTimerModel;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.AddTimerParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.ConfigurationResponse;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.Device;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.DeviceDetailParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.GetDeviceOfflineReminderStateParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.GetDeviceOfflineReminderStateResponse;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.GetDeviceOfflineReminderWarningTextResponse;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.GetOTAUpdateInfoParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.GetRemoteRebootTimersParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.GetRemoteRebootTimersResult;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.GetShareDeviceInfoParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.GetShareDeviceInfoResponse;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.GetSupportedThirdPartyServicesParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.GetSupportedThirdPartyServicesResponse;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.GroupDetailParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.GroupTimerParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.IsDeviceSupportOfflineReminderParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.IsDeviceSupportOfflineReminderResponse;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.OTAUpdateInfo;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.OTAUpdateInfoParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.OpenDeviceEditParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.OpenDeviceInfoParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.OpenGroupEditParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.OpenShareDeviceParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.RemoveShareDeviceParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.RemoveTimerParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.SubFunctionExtShowData;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.SubFunctionParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.SubFunctionShowParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.SubFunctionShowResponse;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.SyncTimerParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.SyncTimerResult;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.TimerParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.ToggleDeviceOfflineReminderParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.UpdateTimerParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.UpdateTimerStatusParams;
import com.calverex.smart.plugin.tunidevicedetailmanager.bean.WifiNetworkParams;

import java.util.List;
import java.util.Map;

/**
 * The interface has no default methods, so an implementer must provide every method, including the
 * deprecated ones.
 */
public interface ITUNIDeviceDetailManagerSpec {

    /**
     * Deprecated. Its success callback is untyped, while getOTAUpdateInfo below returns a typed
     * list of OTAUpdateInfo.
     */
    @Deprecated
    void checkOTAUpdateInfo(OTAUpdateInfoParams params, ITUNIChannelCallback<ThingPluginResult> success,
                            ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Deprecated. Success carries no typed payload, so callers learn only whether the call
     * succeeded or failed.
     */
    @Deprecated
    void removeShareDevice(RemoveShareDeviceParams params, ITUNIChannelCallback<ThingPluginResult> success,
                           ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The response comes back as GetShareDeviceInfoResponse inside the success result.
     */
    void getShareDeviceInfo(GetShareDeviceInfoParams params, ITUNIChannelCallback<ThingPluginResult<GetShareDeviceInfoResponse>> success,
                            ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Untyped success: the caller gets no data back, only a success or fail outcome.
     */
    void openTimerPage(TimerParams params, ITUNIChannelCallback<ThingPluginResult> success,
                       ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Among the timer calls, only this one, syncTimerTask and getRemoteRebootTimers return a typed
     * model. Here the model is AddNewTimerModel.
     */
    void addTimer(AddTimerParams params, ITUNIChannelCallback<ThingPluginResult<AddNewTimerModel>> success,
                  ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Untyped success, like updateTimer and updateTimerStatus.
     */
    void removeTimer(RemoveTimerParams params, ITUNIChannelCallback<ThingPluginResult> success,
                     ITUNIChannelCallback<ThingPluginResult> fail);

    void updateTimer(UpdateTimerParams params, ITUNIChannelCallback<ThingPluginResult> success,
                     ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Reports a SyncTimerResult on success.
     */
    void syncTimerTask(SyncTimerParams params, ITUNIChannelCallback<ThingPluginResult<SyncTimerResult>> success,
                       ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Has its own params bean, separate from UpdateTimerParams.
     */
    void updateTimerStatus(UpdateTimerStatusParams params, ITUNIChannelCallback<ThingPluginResult> success,
                           ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes DeviceDetailParams, while the group counterpart below takes GroupDetailParams.
     */
    void openDeviceDetailPage(DeviceDetailParams deviceParams, ITUNIChannelCallback<ThingPluginResult> success,
                              ITUNIChannelCallback<ThingPluginResult> fail);

    void openDeviceInfo(OpenDeviceInfoParams params, ITUNIChannelCallback<ThingPluginResult> success,
                        ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The group variant of openDeviceDetailPage. It has untyped success.
     */
    void openGroupDetailPage(GroupDetailParams groupParams, ITUNIChannelCallback<ThingPluginResult> success,
                             ITUNIChannelCallback<ThingPluginResult> fail);

    void openGroupEdit(OpenGroupEditParams params, ITUNIChannelCallback<ThingPluginResult> success,
                       ITUNIChannelCallback<ThingPluginResult> fail);

    void openShareDevice(OpenShareDeviceParams params, ITUNIChannelCallback<ThingPluginResult> success,
                         ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Has the same callback shape as openGroupEdit, but with a device-specific params bean.
     */
    void openDeviceEdit(OpenDeviceEditParams params, ITUNIChannelCallback<ThingPluginResult> success,
                        ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * On success, results come back as GetSupportedThirdPartyServicesResponse.
     */
    void getSupportedThirdPartyServices(GetSupportedThirdPartyServicesParams params, ITUNIChannelCallback<ThingPluginResult<GetSupportedThirdPartyServicesResponse>> success,
                                        ITUNIChannelCallback<ThingPluginResult> fail);

    void addDeviceToDesk(AddDeviceToDeskParams params, ITUNIChannelCallback<ThingPluginResult> success,
                         ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes the Device bean directly instead of a dedicated params bean.
     */
    void openDeviceQuestionsAndFeedback(Device params, ITUNIChannelCallback<ThingPluginResult> success,
                                        ITUNIChannelCallback<ThingPluginResult> fail);

    void openDeviceWifiNetworkMonitorPage(WifiNetworkParams params, ITUNIChannelCallback<ThingPluginResult> success,
                                          ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Returns nothing typed. Callers read the resulting state through
     * getDeviceOfflineReminderState.
     */
    void toggleDeviceOfflineReminder(ToggleDeviceOfflineReminderParams params, ITUNIChannelCallback<ThingPluginResult> success,
                                     ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The state comes back wrapped in GetDeviceOfflineReminderStateResponse.
     */
    void getDeviceOfflineReminderState(GetDeviceOfflineReminderStateParams params,
                                       ITUNIChannelCallback<ThingPluginResult<GetDeviceOfflineReminderStateResponse>> success,
                                       ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Each offline reminder call has its own params bean. This one reports support through
     * IsDeviceSupportOfflineReminderResponse.
     */
    void isDeviceSupportOfflineReminder(IsDeviceSupportOfflineReminderParams params,
                                        ITUNIChannelCallback<ThingPluginResult<IsDeviceSupportOfflineReminderResponse>> success,
                                        ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Success carries a List of OTAUpdateInfo rather than a single bean.
     */
    void getOTAUpdateInfo(GetOTAUpdateInfoParams params, ITUNIChannelCallback<ThingPluginResult<List<OTAUpdateInfo>>> success,
                          ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The group counterpart of openTimerPage. It takes GroupTimerParams.
     */
    void openGroupTimerPage(GroupTimerParams params, ITUNIChannelCallback<ThingPluginResult> success,
                            ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Returns GetRemoteRebootTimersResult on success.
     */
    void getRemoteRebootTimers(GetRemoteRebootTimersParams params, ITUNIChannelCallback<ThingPluginResult<GetRemoteRebootTimersResult>> success,
                               ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes no request bean, only the two callbacks.
     */
    void getDeviceOfflineReminderWarningText(ITUNIChannelCallback<ThingPluginResult<GetDeviceOfflineReminderWarningTextResponse>> success,
                                             ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Deprecated. It maps SubFunctionShowParams to SubFunctionShowResponse.
     */
    @Deprecated
    void getSubFunctionShowState(SubFunctionShowParams params, ITUNIChannelCallback<ThingPluginResult<SubFunctionShowResponse>> success,
                                 ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * SubFunctionExtShowData is both the request and the response type.
     */
    void getSubFunctionExtShowData(SubFunctionExtShowData params, ITUNIChannelCallback<ThingPluginResult<SubFunctionExtShowData>> success,
                                   ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * SubFunctionParams is shared with dispatchDataResult, onDispatchEvent and
     * onSubFunctionDataChange.
     */
    void dispatchSubFunctionTouchEvent(SubFunctionParams params, ITUNIChannelCallback<ThingPluginResult> success,
                                       ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Like getDeviceOfflineReminderWarningText, it takes only callbacks, with
     * ConfigurationResponse as the payload.
     */
    void getDeviceDetailConfiguration(ITUNIChannelCallback<ThingPluginResult<ConfigurationResponse>> success,
                                      ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Takes the same params type as dispatchSubFunctionTouchEvent and also has untyped success.
     */
    void dispatchDataResult(SubFunctionParams params, ITUNIChannelCallback<ThingPluginResult> success,
                            ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Returns void and takes no callback, so a failure cannot be reported through this signature.
     */
    void onDispatchEvent(SubFunctionParams params);

    /**
     * Takes no callback, so the caller receives no result.
     */
    void onSubFunctionDataChange(SubFunctionParams params);

    /**
     * Takes a raw Map, so its key and value types are not checked at compile time.
     */
    void onTimerUpdate(Map params);
}
