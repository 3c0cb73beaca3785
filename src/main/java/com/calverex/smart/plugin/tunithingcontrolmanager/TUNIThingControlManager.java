/*
 * Connects plugin calls to the device SDK's thing-model features. It can check model support,
 * refresh a product's thing model and copy a device's cached model into response beans. It can
 * also publish messages to a device and relay incoming device messages as TUNIEventBus events. The
 * device service comes from PluginManager. Lookup failures are thrown as UnicodeException carrying
 * a TUNIPluginError, and each entry point catches it and routes it to fail. IThingDevice instances
 * are created lazily for each devId and cached in thingDeviceCache. Unsubscribing reads only that
 * cache, and container destruction destroys every cached device and empties the map.
 */
package com.calverex.smart.plugin.tunithingcontrolmanager;

import android.text.TextUtils;

import com.calverex.android.universal.base.ITUNIChannelCallback;
import com.calverex.android.universal.base.TUNIContext;
import com.calverex.android.universal.base.TUNIEventBus;
import com.calverex.android.universal.base.TUNIResultUtil;
import com.calverex.android.universal.base.ThingBaseUniPlugin;
import com.calverex.android.universal.base.ThingPluginResult;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.device.enums.ThingSmartThingMessageType;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError;
import com.calverex.smart.plugin.tunithingcontrolmanager.bean.DeviceIsSupportThingModelParams;
import com.calverex.smart.plugin.tunithingcontrolmanager.bean.DeviceIsSupportThingModelResponse;
import com.calverex.smart.plugin.tunithingcontrolmanager.bean.GetDeviceThingModelInfoParams;
import com.calverex.smart.plugin.tunithingcontrolmanager.bean.GetDeviceThingModelInfoResponse;
import com.calverex.smart.plugin.tunithingcontrolmanager.bean.OnReceivedThingModelMessageBody;
import com.calverex.smart.plugin.tunithingcontrolmanager.bean.PublishThingModelMessageParams;
import com.calverex.smart.plugin.tunithingcontrolmanager.bean.ServiceModel;
import com.calverex.smart.plugin.tunithingcontrolmanager.bean.SubscribeReceivedThingModelMessageParams;
import com.calverex.smart.plugin.tunithingcontrolmanager.bean.ThingAction;
import com.calverex.smart.plugin.tunithingcontrolmanager.bean.ThingEvent;
import com.calverex.smart.plugin.tunithingcontrolmanager.bean.ThingProperty;
import com.calverex.smart.plugin.tunithingcontrolmanager.bean.UnSubscribeReceivedThingModelMessageParams;
import com.calverex.smart.plugin.tunithingcontrolmanager.bean.UpdateThingModelInfoParams;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingLinkDeviceListener;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ThingSmartThingAction;
import com.calverex.smart.sdk.bean.ThingSmartThingEvent;
import com.calverex.smart.sdk.bean.ThingSmartThingModel;
import com.calverex.smart.sdk.bean.ThingSmartThingProperty;
import com.calverex.smart.sdk.bean.ThingSmartThingServiceModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TUNIThingControlManager extends ThingBaseUniPlugin implements ITUNIThingControlManagerSpec {
    private static final String TAG = "TUNIThingControlManager";
    /**
     * These three codes are the only accepted values of the publish params type. Each maps to the
     * matching ThingSmartThingMessageType constant.
     */
    private static final int MESSAGE_TYPE_PROPERTY = 0;
    private static final int MESSAGE_TYPE_ACTION = 1;
    private static final int MESSAGE_TYPE_EVENT = 2;
    private static final int ACCESS_TYPE_THING_LINK = 2;
    /**
     * Keyed by device id. The values are the SDK device handles that later unsubscribe and destroy
     * calls must reach.
     */
    private Map<String, IThingDevice> thingDeviceCache;

    public TUNIThingControlManager(TUNIContext mUniContext) {
        super(mUniContext);
        thingDeviceCache = new ConcurrentHashMap<>();
    }

    /**
     * The checks run in order. An empty id gives DEVICE_ID_INVALID, a missing device service gives
     * SERVICE_NULL, and an id absent from the device list cache gives DEVICE_MODEL_NULL.
     */
    private DeviceBean getDeviceBean(String devId) throws UnicodeException {
        if (TextUtils.isEmpty(devId)) {
            throw new UnicodeException(TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
        } else {
            IThingDevicePlugin thingDevicePlugin = getThingDevicePlugin();
            DeviceBean deviceBean = thingDevicePlugin.getDevListCacheManager().getDev(devId);
            if (deviceBean == null) {
                throw new UnicodeException(TUNIPluginError.DEVICEKIT_DEVICE_MODEL_NULL);
            }
            return deviceBean;
        }
    }

    private IThingDevicePlugin getThingDevicePlugin() throws UnicodeException {
        IThingDevicePlugin iThingDevicePlugin = PluginManager.service(IThingDevicePlugin.class);
        if (iThingDevicePlugin == null) {
            throw new UnicodeException(TUNIPluginError.DEVICEKIT_SERVICE_NULL);
        } else {
            return iThingDevicePlugin;
        }
    }

    /**
     * Both overloads lock this manager. That makes the check, create and put sequence atomic, so
     * one devId never gets two device instances. The concurrent map alone would not prevent that.
     */
    private synchronized IThingDevice getThingDevice(String devId) throws UnicodeException {
        return getThingDevice(devId, false);
    }

    /**
     * With cacheOnly set, the method returns the cached handle or null and never creates one. An
     * id missing from the cache therefore stays uncached.
     */
    private synchronized IThingDevice getThingDevice(String devId, boolean cacheOnly) throws UnicodeException {
        if (TextUtils.isEmpty(devId)) {
            throw new UnicodeException(TUNIPluginError.DEVICEKIT_DEVICE_ID_INVALID);
        } else {
            IThingDevice thingDevice = null;
            if (this.thingDeviceCache.containsKey(devId)) {
                thingDevice = this.thingDeviceCache.get(devId);
            }
            if (cacheOnly) {
                return thingDevice;
            }
            // A handle is created only on a cache miss. Later calls for the same devId reuse it,
            // and so do listener registrations made on it.
            if (thingDevice == null) {
                IThingDevicePlugin thingDevicePlugin = getThingDevicePlugin();
                thingDevice = thingDevicePlugin.newDeviceInstance(devId);
                thingDeviceCache.put(devId, thingDevice);
            }

            return thingDevice;
        }
    }

    @Override
    public void deviceIsSupportThingModel(DeviceIsSupportThingModelParams params, ITUNIChannelCallback<ThingPluginResult<DeviceIsSupportThingModelResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        DeviceBean deviceBean;
        try {
            deviceBean = getDeviceBean(params.devId);
        } catch (UnicodeException e) {
            TUNIResultUtil.error(fail, e.error);
            return;
        }
        DeviceIsSupportThingModelResponse res = new DeviceIsSupportThingModelResponse();
        // Only a data model value of exactly 2 reports support. Any other value yields isSupport
        // false instead of an error.
        res.isSupport = deviceBean.getDataModel() == 2;
        TUNIResultUtil.success(success, res);
    }

    @Override
    public void updateDeviceThingModelInfo(UpdateThingModelInfoParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        // The product id is validated before the service lookup. An empty pid therefore reports
        // PRODUCT_ID_INVALID even when the device service is absent.
        if (TextUtils.isEmpty(params.pid)) {
            TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_PRODUCT_ID_INVALID);
            return;
        }
        IThingDevicePlugin thingDevicePlugin;
        try {
            thingDevicePlugin = getThingDevicePlugin();
        } catch (UnicodeException e) {
            TUNIResultUtil.error(fail, e.error);
            return;
        }
        // The fetched model is not passed back. Success carries no data, and an SDK failure
        // forwards its code and message under UPDATE_THING_MODEL_INFO_ERROR.
        thingDevicePlugin.getThingSmartDeviceInstance().getThingModelWithProductId(params.pid, params.productVersion, new IThingDataCallback<ThingSmartThingModel>() {
            @Override
            public void onSuccess(ThingSmartThingModel result) {
                TUNIResultUtil.success(success);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_UPDATE_THING_MODEL_INFO_ERROR, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void getDeviceThingModelInfo(GetDeviceThingModelInfoParams params, ITUNIChannelCallback<ThingPluginResult<GetDeviceThingModelInfoResponse>> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        DeviceBean deviceBean;
        try {
            deviceBean = getDeviceBean(params.devId);
        } catch (UnicodeException e) {
            TUNIResultUtil.error(fail, e.error);
            return;
        }
        // A device without a thing model still succeeds, with a response whose fields are all
        // unset.
        GetDeviceThingModelInfoResponse res = createThingModelResponseFrom(deviceBean.getThingModel());
        TUNIResultUtil.success(success, res);
    }

    /**
     * Copies the SDK model into the plugin beans field by field. A null list stays null in the
     * bean, while an empty list becomes an empty list. For example, a service whose actions are
     * null but whose two properties are present yields a ServiceModel with actions null and two
     * ThingProperty entries.
     */
    private GetDeviceThingModelInfoResponse createThingModelResponseFrom(ThingSmartThingModel thingModel) {
        GetDeviceThingModelInfoResponse res = new GetDeviceThingModelInfoResponse();
        if (thingModel != null) {
            res.modelId = thingModel.getModelId();
            res.productId = thingModel.getProductId();
            res.productVersion = thingModel.getProductVersion();
            res.extensions = thingModel.getExtensions();
            List<ThingSmartThingServiceModel> services = thingModel.getServices();
            if (services != null) {
                List<ServiceModel> serviceModels = new ArrayList<>(services.size());
                for (ThingSmartThingServiceModel service : services) {
                    ServiceModel serviceModel = new ServiceModel();
                    List<ThingSmartThingAction> actions = service.getActions();
                    if (actions != null) {
                        List<ThingAction> thingActions = new ArrayList<>(actions.size());
                        for (ThingSmartThingAction action : actions) {
                            ThingAction thingAction = new ThingAction();
                            thingAction.abilityId = action.getAbilityId();
                            thingAction.code = action.getCode();
                            thingAction.inputParams = action.getInputParams();
                            thingAction.outputParams = action.getOutputParams();
                            thingActions.add(thingAction);
                        }
                        serviceModel.actions = thingActions;
                    }
                    List<ThingSmartThingProperty> properties = service.getProperties();
                    if (properties != null) {
                        List<ThingProperty> thingProperties = new ArrayList<>(properties.size());
                        for (ThingSmartThingProperty property : properties) {
                            ThingProperty thingProperty = new ThingProperty();
                            thingProperty.abilityId = property.getAbilityId();
                            thingProperty.code = property.getCode();
                            thingProperty.accessMode = property.getAccessMode();
                            thingProperty.defaultValue = property.getDefaultValue();
                            thingProperty.typeSpec = property.getTypeSpec();
                            thingProperties.add(thingProperty);
                        }
                        serviceModel.properties = thingProperties;
                    }
                    List<ThingSmartThingEvent> events = service.getEvents();
                    if (events != null) {
                        List<ThingEvent> thingEvents = new ArrayList<>(events.size());
                        for (ThingSmartThingEvent event : events) {
                            ThingEvent thingEvent = new ThingEvent();
                            thingEvent.abilityId = event.getAbilityId();
                            thingEvent.code = event.getCode();
                            thingEvent.outputParams = event.getOutputParams();
                            thingEvents.add(thingEvent);
                        }
                        serviceModel.events = thingEvents;
                    }
                    serviceModels.add(serviceModel);
                }
                res.services = serviceModels;
            }
        }

        return res;
    }

    @Override
    public void publishThingModelMessage(PublishThingModelMessageParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        IThingDevice thingDevice;
        try {
            // The device handle is obtained and cached before the type is checked. An invalid type
            // therefore still leaves a cached handle for this devId.
            thingDevice = getThingDevice(params.devId);
        } catch (UnicodeException e) {
            TUNIResultUtil.error(fail, e.error);
            return;
        }
        ThingSmartThingMessageType messageType;
        // For example, type 1 publishes as ACTION, while type 3 fails with INCORRECT_PARAM and
        // nothing is sent.
        int type = params.type;
        if (type == MESSAGE_TYPE_PROPERTY) {
            messageType = ThingSmartThingMessageType.PROPERTY;
        } else if (type == MESSAGE_TYPE_ACTION) {
            messageType = ThingSmartThingMessageType.ACTION;
        } else if (type == MESSAGE_TYPE_EVENT) {
            messageType = ThingSmartThingMessageType.EVENT;
        } else {
            TUNIResultUtil.error(fail, TUNIPluginError.INCORRECT_PARAM, "type param is not valid");
            return;
        }
        thingDevice.publishThingMessageWithType(messageType, params.payload, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                TUNIResultUtil.error(fail, TUNIPluginError.DEVICEKIT_PUBLISH_THING_MODEL_MESSAGE_ERROR, code, error);
            }

            @Override
            public void onSuccess() {
                TUNIResultUtil.success(success);
            }
        });
    }

    @Override
    public void subscribeReceivedThingModelMessage(SubscribeReceivedThingModelMessageParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        IThingDevice thingDevice;
        try {
            // This uses the creating lookup, so subscribing is what puts a device into the cache
            // that unsubscribe later reads.
            thingDevice = getThingDevice(params.devId);
        } catch (UnicodeException e) {
            TUNIResultUtil.error(fail, e.error);
            return;
        }
        thingDevice.registerThingLinkMessageListener(new IThingLinkDeviceListener() {
            @Override
            public void onReceiveThingMessage(ThingSmartThingMessageType messageType, Map<String, Object> payload) {
                OnReceivedThingModelMessageBody onReceivedThingModelMessageBody = new OnReceivedThingModelMessageBody();
                // The type sent to listeners is the enum's ordinal, so its number follows the
                // declaration order of ThingSmartThingMessageType.
                onReceivedThingModelMessageBody.type = messageType.ordinal();
                onReceivedThingModelMessageBody.payload = payload;
                onReceivedThingModelMessage(onReceivedThingModelMessageBody);
            }
        });
        // Success is reported once the listener is registered, before any message arrives.
        TUNIResultUtil.success(success);
    }

    @Override
    public void unSubscribeReceivedThingModelMessage(UnSubscribeReceivedThingModelMessageParams params, ITUNIChannelCallback<ThingPluginResult> success, ITUNIChannelCallback<ThingPluginResult> fail) {
        IThingDevice thingDevice;
        try {
            // This is a cache-only lookup. A devId that was never used here returns null and still
            // succeeds without creating a device.
            thingDevice = getThingDevice(params.devId, true);
        } catch (UnicodeException e) {
            TUNIResultUtil.error(fail, e.error);
            return;
        }
        if (thingDevice != null) {
            thingDevice.unRegisterThingLinkMessageListener();
        }
        TUNIResultUtil.success(success);
    }

    @Override
    public void onReceivedThingModelMessage(OnReceivedThingModelMessageBody bean) {
        // With no context the message is dropped, because the event bus needs the context to
        // deliver it.
        if (getUniContext() != null) {
            TUNIEventBus.sendEvent(getUniContext(), "TUNIThingControlManager.onReceivedThingModelMessage", bean);
        }
    }

    @Override
    public void onContainerDestroy() {
        super.onContainerDestroy();
        // Each cached handle is destroyed and the map is then cleared. Any later call for a devId
        // creates a fresh handle.
        for (IThingDevice thingDevice : thingDeviceCache.values()) {
            if (thingDevice != null) {
                thingDevice.onDestroy();
            }
        }
        thingDeviceCache.clear();
    }
}
