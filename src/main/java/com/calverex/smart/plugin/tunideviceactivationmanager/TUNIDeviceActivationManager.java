/*
 * Runs device activation flows for the UNI plugin: adding sub-devices through a gateway,
 * activating directly connected devices, searching for directly connected devices, checking and
 * starting cloud Wi-Fi activation, and opening related pages. Running activators live in two maps
 * keyed by gateway or device id. A new start for a key destroys or stops the old activator first,
 * a stop reuses the stored one, and onContainerDestroy tears everything down. Start methods report
 * success as soon as the activator is started. Later outcomes come through listeners, which send
 * errors to fail and forward discoveries as event-bus events, so a caller can see success followed
 * by fail.
 */
package com.calverex.smart.plugin.tunideviceactivationmanager;

import android.text.TextUtils;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.device.tiny.business.plug.api.AbsDevTinyBusinessService;
import com.calverex.device.tiny.business.plug.api.callback.ITinyBusinessResultCallback;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.os.ThingOSActivator;
import com.calverex.smart.activator.plug.mesosphere.ThingDeviceActivatorManager;
import com.calverex.smart.api.router.UrlBuilder;
import com.calverex.smart.api.router.UrlRouter;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.home.sdk.builder.ThingDirectlyConnectedActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingDirectlyDeviceActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingGwSubDevActivatorBuilder;
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunideviceactivationmanager.bean.ActivationInfoBean;
import com.calverex.smart.plugin.tunideviceactivationmanager.bean.Device;
import com.calverex.smart.plugin.tunideviceactivationmanager.bean.DeviceWifiActivatorResponse;
import com.calverex.smart.plugin.tunideviceactivationmanager.bean.DirectlyConnectedActivationBean;
import com.calverex.smart.plugin.tunideviceactivationmanager.bean.DirectlyConnectedSearchRespond;
import com.calverex.smart.plugin.tunideviceactivationmanager.bean.GWActivationRespond;
import com.calverex.smart.plugin.tunideviceactivationmanager.bean.Gateway;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingDevDirectActivatorListener;
import com.calverex.smart.sdk.api.IThingDirectActivator;
import com.calverex.smart.sdk.api.IThingDirectlyDeviceActivatorListener;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;

public class TUNIDeviceActivationManager extends ThingBaseUniPlugin implements ITUNIDeviceActivationManagerSpec {
    /**
     * Activators keyed by gateway id for sub-device pairing and by device id for direct
     * activation, sharing one map. An entry survives stop and is removed only on a restart for the
     * same key or on container destroy.
     */
    private HashMap<String, IThingActivator> mActivatorMap = new HashMap<>();
    /**
     * Search activators keyed by device id. Start replaces an entry, while stop leaves it in
     * place.
     */
    private HashMap<String, IThingDirectActivator> mActivatorSearchMap = new HashMap<>();
    /**
     * Used only when stopGWActivation has no stored activator and must build one just to stop it.
     */
    private final long ZIGBEE_CONFIG_TIME_OUT = 120;


    public TUNIDeviceActivationManager(TUNIContext context) {
        super(context);
    }

    /**
     * control start subdevice searching
     *
     * @param activationBean params
     */
    @Override
    public void startGWActivation(ActivationInfoBean activationBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // A null bean or an empty gateway id fails before any service lookup, so nothing is
        // started or stored.
        if (activationBean == null || TextUtils.isEmpty(activationBean.gateway.gwId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GW_ID_INVALID);
            return;
        }
        // The activator plugin is looked up on every call; if it is not registered, fail gets
        // DEVICEKIT_SERVICE_NULL and nothing starts.
        IThingDeviceActivatorPlugin deviceActivatorService = PluginManager.service(IThingDeviceActivatorPlugin.class);
        if (deviceActivatorService == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        String gwId = activationBean.gateway.gwId;
        long timeout = activationBean.timeout.intValue();
        // An activator already stored for this gateway is destroyed and removed first, so only the
        // newest search runs and the map holds just that one.
        if (mActivatorMap.get(gwId) != null) {
            mActivatorMap.get(gwId).onDestroy();
            mActivatorMap.remove(gwId);
        }
        ThingGwSubDevActivatorBuilder builder = new ThingGwSubDevActivatorBuilder().setDevId(gwId).setTimeOut(timeout)
                .setListener(new IThingSmartActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GW_SUB_DEVICE_ACTIVATOR_ERROR, errorCode, errorMsg);
                    }

                    @Override
                    public void onActiveSuccess(DeviceBean devBean) {
                        // Each sub-device that joins produces one event pairing its device id with
                        // the gateway id captured from this call.
                        GWActivationRespond gwActivationRespond = new GWActivationRespond();
                        gwActivationRespond.deviceId = devBean.devId;
                        gwActivationRespond.gwId = gwId;
                        onSubDeviceInfoUpdateEvent(gwActivationRespond);
                    }

                    // Intermediate progress steps are not forwarded to the caller.
                    @Override
                    public void onStep(String step, Object data) {

                    }
                });

        IThingActivator mThingActivator = deviceActivatorService.getActivatorInstance().newThingGwActivator().newSubDevActivator(builder);
        // The activator is started before it is stored, so stopGWActivation and onContainerDestroy
        // can reach it later by gateway id.
        mThingActivator.start();
        mActivatorMap.put(gwId, mThingActivator);
        TUNIResultUtil.success(success);
    }

    /**
     * control stop subdevice search
     *
     * @param gateway params
     */
    @Override
    public void stopGWActivation(Gateway gateway, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (gateway == null || TextUtils.isEmpty(gateway.gwId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_GW_ID_INVALID);
            return;
        }
        IThingDeviceActivatorPlugin deviceActivatorService = PluginManager.service(IThingDeviceActivatorPlugin.class);
        if (deviceActivatorService == null) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL);
            return;
        }
        String gwId = gateway.gwId;
        // If this plugin started the search, the stored activator is stopped but stays in the map.
        if (mActivatorMap.get(gwId) != null) {
            mActivatorMap.get(gwId).stop();
        } else {
            // Otherwise a new activator for the gateway is built with no listener, stopped at once
            // and stored. A stop is therefore sent even for a search this instance never started,
            // and onContainerDestroy destroys it later.
            ThingGwSubDevActivatorBuilder builder = new ThingGwSubDevActivatorBuilder().setDevId(gwId)
                    .setTimeOut(ZIGBEE_CONFIG_TIME_OUT);
            IThingActivator mThingActivator = deviceActivatorService.getActivatorInstance().newThingGwActivator().newSubDevActivator(builder);
            mThingActivator.stop();
            mActivatorMap.put(gwId, mThingActivator);
        }
        TUNIResultUtil.success(success);
    }

    //open device offline reconnect page
    @Override
    public void openReconnectPage(Device device, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Only the device id is checked. The page "device_offline_reconnect" is opened with that
        // id under "device_id".
        if (device == null || TextUtils.isEmpty(device.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        UrlBuilder builder = UrlRouter.makeBuilder(getActivity(), "device_offline_reconnect")
                .putString("device_id", device.deviceId);
        UrlRouter.execute(builder);
    }

    //starting direct connection device activator
    @Override
    public void startDirectlyConnectedDeviceActivator(DirectlyConnectedActivationBean activationBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // An empty device id fails with DEVICE_ID_INVALID before any activator is touched.
        if (TextUtils.isEmpty(activationBean.device.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        String deviceId = activationBean.device.deviceId;
        // As with gateways, an activator already stored for this device is destroyed and removed
        // before a new one starts.
        if (mActivatorMap.get(deviceId) != null) {
            mActivatorMap.get(deviceId).onDestroy();
            mActivatorMap.remove(deviceId);
        }
        ThingDirectlyConnectedActivatorBuilder builder = new ThingDirectlyConnectedActivatorBuilder();
        // The builder takes its context from the UNI context and its timeout from the bean.
        builder.setDeviceId(activationBean.device.deviceId)
                .setContext(getUniContext().getContext())
                .setTimeOut(activationBean.timeout.intValue())
                .setListener(new IThingDevDirectActivatorListener() {
                    // Activation errors reach fail even though success was reported when the
                    // activator started.
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DIRECTLY_CONNECTED_ACTIVATOR_ERROR, errorCode, errorMsg);
                    }

                    // Success and reset notifications are not forwarded, so only errors reach the
                    // caller after start.
                    @Override
                    public void onActiveSuccess(String devId) {
                    }

                    @Override
                    public void resetDevice(DeviceBean devResp) {

                    }
                });
        IThingActivator mThingActivator = ThingOSActivator.deviceActivator()
                .newDirectlyConnectedDeviceActivator(builder);
        // Stored under the device id in the same map as gateway activators, so stop and container
        // destroy can find it.
        mThingActivator.start();
        mActivatorMap.put(deviceId, mThingActivator);
        TUNIResultUtil.success(success);
    }

    //stop direct connection device activator
    @Override
    public void stopDirectlyConnectedDeviceActivator(DirectlyConnectedActivationBean activationBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(activationBean.device.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        String deviceId = activationBean.device.deviceId;
        // A stored activator is stopped and kept. Otherwise one is built without a listener,
        // stopped and stored, as for gateways.
        if (mActivatorMap.get(deviceId) != null) {
            mActivatorMap.get(deviceId).stop();
        } else {
            ThingDirectlyConnectedActivatorBuilder builder = new ThingDirectlyConnectedActivatorBuilder();
            builder.setDeviceId(deviceId)
                    .setContext(getUniContext().getContext())
                    .setTimeOut(activationBean.timeout.intValue());
            IThingActivator mThingActivator = ThingOSActivator.deviceActivator()
                    .newDirectlyConnectedDeviceActivator(builder);
            mThingActivator.stop();
            mActivatorMap.put(deviceId, mThingActivator);
        }
        TUNIResultUtil.success(success);
    }

    //start searching for direct connected devices
    @Override
    public void startDirectlyConnectedSearchDevice(DirectlyConnectedActivationBean searchBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        String deviceId = searchBean.device.deviceId;
        if (TextUtils.isEmpty(deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        // A previous search for the same device is stopped and removed, so two searches never run
        // for one id.
        IThingDirectActivator thingActivator = mActivatorSearchMap.get(deviceId);
        if (thingActivator != null) {
            thingActivator.stopSearchDevice();
            mActivatorSearchMap.remove(deviceId);
        }
        ThingDirectlyDeviceActivatorBuilder builder = new ThingDirectlyDeviceActivatorBuilder();
        builder.setDeviceId(deviceId).setContext(getUniContext().getContext()).setTimeOut(searchBean.timeout.intValue())
                .setListener(new IThingDirectlyDeviceActivatorListener() {
                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DIRECTLY_CONNECTED_ACTIVATOR_ERROR, errorCode, errorMsg);
                    }

                    @Override
                    public void onActiveSuccess(String devId) {
                    }

                    // Each discovery is forwarded as its own event that carries only whether the
                    // found device is already active.
                    @Override
                    public void discoveryDeviceWithActive(boolean isActive) {
                        DirectlyConnectedSearchRespond directlyConnectedSearchRespond = new DirectlyConnectedSearchRespond();
                        directlyConnectedSearchRespond.isActive = isActive;
                        onDirectlyConnectedSearchDeviceEvent(directlyConnectedSearchRespond);
                    }
                });
        IThingDirectActivator mThingActivator = ThingOSActivator.deviceActivator()
                .newDirectlyDeviceActivator(builder);
        // The search starts before the activator is stored in mActivatorSearchMap, and success
        // follows; discoveries arrive through the listener.
        mThingActivator.startSearchDevice();
        mActivatorSearchMap.put(deviceId, mThingActivator);
        TUNIResultUtil.success(success);
    }

    //stop searching for direct connected devices
    @Override
    public void stopDirectlyConnectedSearchDevice(DirectlyConnectedActivationBean searchBean, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        if (TextUtils.isEmpty(searchBean.device.deviceId)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
            return;
        }
        String deviceId = searchBean.device.deviceId;
        // A stored search is stopped but left in the map. Without one, a temporary activator is
        // built and stopped but not stored.
        IThingDirectActivator thingActivator = mActivatorSearchMap.get(deviceId);
        if (thingActivator != null) {
            thingActivator.stopSearchDevice();
        } else {
            ThingDirectlyDeviceActivatorBuilder builder = new ThingDirectlyDeviceActivatorBuilder();
            builder.setDeviceId(deviceId).setContext(getUniContext().getContext()).setTimeOut(searchBean.timeout.intValue());
            IThingDirectActivator mThingActivator = ThingOSActivator.deviceActivator()
                    .newDirectlyDeviceActivator(builder);
            mThingActivator.stopSearchDevice();
        }
        TUNIResultUtil.success(success);
    }

    //getting device Wi-Fi activation state
    @Override
    public void getDeviceWifiActivatorStatus(Device params, ITUNIChannelCallback<ThingPluginResult<DeviceWifiActivatorResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Both the device plugin and the tiny business service must be found, and the device must
        // be in the device list cache; otherwise fail gets SERVICE_NULL or DEVICE_MODEL_NULL.
        if (!TextUtils.isEmpty(params.deviceId)) {
            IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
            AbsDevTinyBusinessService business = (AbsDevTinyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsDevTinyBusinessService.class.getName());
            if (devicePlugin != null && business != null) {
                DeviceBean dev = devicePlugin.getDevListCacheManager().getDev(params.deviceId);
                if (dev == null) {
                    TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL, "[getDeviceWifiActivatorStatus] can't find impl");
                } else {
                    boolean supportCloudActivation = business.isSupportConnectCloudActivation(getContext(), params.deviceId);
                    DeviceWifiActivatorResponse responseBean = new DeviceWifiActivatorResponse();
                    // The flag is the inverse of cloud-activation support. For example, a device
                    // where isSupportConnectCloudActivation returns true yields wifiActivator
                    // false.
                    responseBean.wifiActivator = !supportCloudActivation;
                    TUNIResultUtil.success(success, responseBean);
                }
            } else {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "[getDeviceWifiActivatorStatus] can't find impl");
            }
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID, "device id  is empty");
        }
    }

    /**
     * Activating device Wi-Fi
     */
    @Override
    public void startDeviceWifiActivator(Device params, ITUNIChannelCallback<ThingPluginResult<DeviceWifiActivatorResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Uses the same checks as getDeviceWifiActivatorStatus before asking the business service
        // to run cloud activation from the host activity.
        if (!TextUtils.isEmpty(params.deviceId)) {
            IThingDevicePlugin devicePlugin = PluginManager.service(IThingDevicePlugin.class);
            AbsDevTinyBusinessService business = (AbsDevTinyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsDevTinyBusinessService.class.getName());
            if (devicePlugin != null && business != null) {
                DeviceBean dev = devicePlugin.getDevListCacheManager().getDev(params.deviceId);
                if (dev == null) {
                    TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL, "[getDeviceWifiActivatorStatus] can't find impl");
                } else {
                    business.connectCloudActivation(getActivity(), params.deviceId, null, new ITinyBusinessResultCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean result) {
                            DeviceWifiActivatorResponse responseBean = new DeviceWifiActivatorResponse();
                            responseBean.wifiActivator = true;
                            TUNIResultUtil.success(success, responseBean);
                        }

                        @Override
                        public void onError(String code, String errorMsg) {
                            // The service's error code is passed through, but its message is
                            // replaced with a fixed text.
                            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_WIFI_ACTIVATOR_ERROR, code, "[startDeviceWifiActivator] activate failed");
                        }
                    });
                }
            } else {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_SERVICE_NULL, "[getDeviceWifiActivatorStatus] can't find impl");
            }
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID, "device id  is empty");
        }
    }

    //open category activator page
    @Override
    public void openCategoryActivatorPage(ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // Launching is handed to the activator manager singleton, and success is reported at once.
        ThingDeviceActivatorManager.INSTANCE.startDeviceActiveAction(getActivity());
        TUNIResultUtil.success(success);
    }

    //subdevice information update event
    @Override
    public void onSubDeviceInfoUpdateEvent(GWActivationRespond gwActivationRespond) {
        // With no plugin context, sub-device events are dropped.
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIDeviceActivationManager.onSubDeviceInfoUpdateEvent", gwActivationRespond);
        }
    }

    //direct connection search for device events
    @Override
    public void onDirectlyConnectedSearchDeviceEvent(DirectlyConnectedSearchRespond body) {
        // With no plugin context, search events are dropped.
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIDeviceActivationManager.onDirectlyConnectedSearchDeviceEvent", body);
        }
    }

    @Override
    public void onContainerDestroy() {
        // Every stored activator is destroyed and every search stopped. Both maps are cleared
        // before the base teardown, so nothing outlives the container.
        for (IThingActivator activator : mActivatorMap.values()) {
            activator.onDestroy();
        }
        mActivatorMap.clear();
        for (IThingDirectActivator activator : mActivatorSearchMap.values()) {
            activator.stopSearchDevice();
        }
        mActivatorSearchMap.clear();
        super.onContainerDestroy();
    }

}
