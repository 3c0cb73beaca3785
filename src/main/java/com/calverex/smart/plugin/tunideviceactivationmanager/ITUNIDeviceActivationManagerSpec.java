/*
 * Declares the device activation plugin's calls. Besides opening two pages, it covers a gateway's
 * sub-device search, the activation and search of a directly connected device, and the device's
 * Wi-Fi activator state. Directly connected start and stop calls take the same
 * DirectlyConnectedActivationBean. Each request answers through a success or a fail callback, and
 * every fail callback is a raw ThingPluginResult. The two methods that take only a bean have no
 * callbacks and return void, so nothing is answered through them.
 */
package com.calverex.smart.plugin.tunideviceactivationmanager;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.smart.plugin.tunideviceactivationmanager.bean.ActivationInfoBean;
import com.calverex.smart.plugin.tunideviceactivationmanager.bean.Device;
import com.calverex.smart.plugin.tunideviceactivationmanager.bean.DeviceWifiActivatorResponse;
import com.calverex.smart.plugin.tunideviceactivationmanager.bean.DirectlyConnectedActivationBean;
import com.calverex.smart.plugin.tunideviceactivationmanager.bean.DirectlyConnectedSearchRespond;
import com.calverex.smart.plugin.tunideviceactivationmanager.bean.GWActivationRespond;
import com.calverex.smart.plugin.tunideviceactivationmanager.bean.Gateway;

/**
 * The calls the TUNIDeviceActivationManager plugin answers (module methods of the universal plugin API).
 */
public interface ITUNIDeviceActivationManagerSpec {
    /**
     * timeout is a boxed Integer in seconds, so it is null when the caller leaves it out; the
     * bean's gateway supplies the gwId of the search.
     */
    void startGWActivation(ActivationInfoBean activationBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Stopping takes only the Gateway, not the ActivationInfoBean, so the gwId is all that
     * identifies the search to end.
     */
    void stopGWActivation(Gateway gateway, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void openReconnectPage(Device device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void startDirectlyConnectedDeviceActivator(DirectlyConnectedActivationBean activationBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void stopDirectlyConnectedDeviceActivator(DirectlyConnectedActivationBean activationBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void startDirectlyConnectedSearchDevice(DirectlyConnectedActivationBean searchBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void stopDirectlyConnectedSearchDevice(DirectlyConnectedActivationBean searchBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * Both Wi-Fi activator calls take the same Device and answer with a
     * DeviceWifiActivatorResponse whose single boolean is the answer.
     */
    void getDeviceWifiActivatorStatus(Device params, ITUNIChannelCallback<ThingPluginResult<DeviceWifiActivatorResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void startDeviceWifiActivator(Device params, ITUNIChannelCallback<ThingPluginResult<DeviceWifiActivatorResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail);

    void openCategoryActivatorPage(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail);

    /**
     * The body pairs the sub-device's deviceId with the gwId of the gateway it joined.
     */
    void onSubDeviceInfoUpdateEvent(GWActivationRespond gwActivationRespond);

    void onDirectlyConnectedSearchDeviceEvent(DirectlyConnectedSearchRespond body);
}
