// Stand-in for the device SDK's handle of one device (the cloud SDK layer is not part of this app).
package com.calverex.smart.sdk.api;

public interface IThingDevice {
    /** dps: JSON object of dp id to value. */
    void publishDps(String dps, IResultCallback callback);

    /** The dps in the given order ("orders", a JSON array of dp ids); the stand-in device takes them at once. */
    default void publishDps(String dps, String orders, IResultCallback callback) {
        publishDps(dps, callback);
    }

    /** The dps over the given route; every route reaches the same in-process device here. */
    default void publishDps(String dps, com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum mode, IResultCallback callback) {
        publishDps(dps, callback);
    }

    /** Notes where a publish came from, for the SDK's own statistics (none are kept here). */
    default void recordPublishDpEvent(com.calverex.smart.sdk.enums.DPEventSrcEnum source, String dps) {
    }

    /** Asks the device to report one dp again; its listeners hear the value. */
    default void getDp(String dpId, IResultCallback callback) {
        callback.onError("NOT_SUPPORTED", "the device does not answer dp queries");
    }

    /** Asks the device to report these dps again (each as getDp); the callback hears the first error or, once all asked, success. */
    default void getDpList(java.util.List<String> dpIds, IResultCallback callback) {
        int[] left = {dpIds == null ? 0 : dpIds.size()};
        boolean[] failed = {false};
        if (left[0] == 0) {
            callback.onError("PARAM_ERROR", "No dp to query");
            return;
        }
        for (String dpId : dpIds) {
            getDp(dpId, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (!failed[0]) {
                        failed[0] = true;
                        callback.onError(code, error);
                    }
                }

                @Override
                public void onSuccess() {
                    if (--left[0] == 0 && !failed[0]) callback.onSuccess();
                }
            });
        }
    }

    /** The device reports these dps on its own initiative; the stand-in device answers as getDpList. */
    default void getInitiativeQueryDpsInfoWithDpsArray(java.util.List<Integer> dpIds, IResultCallback callback) {
        java.util.List<String> ids = new java.util.ArrayList<>();
        if (dpIds != null) {
            for (Integer id : dpIds) if (id != null) ids.add(id.toString());
        }
        getDpList(ids, callback);
    }

    /** Commands by dp code (the device's handle sends them as the dps of those codes). */
    default void publishCommands(java.util.Map<String, Object> commands, IResultCallback callback) {
        callback.onError("NOT_SUPPORTED", "the device takes no commands");
    }

    /** The device's custom properties (the panel's own settings). */
    default void getDeviceProperty(com.calverex.smart.android.device.api.IPropertyCallback<java.util.Map> callback) {
        callback.onError("NOT_SUPPORTED", "the device keeps no properties");
    }

    default void saveDeviceProperty(String key, String value, IResultCallback callback) {
        callback.onError("NOT_SUPPORTED", "the device keeps no properties");
    }

    /** A thing model message (property values, an action or an event) to the device. */
    default void publishThingMessageWithType(com.calverex.smart.android.device.enums.ThingSmartThingMessageType type,
                                             java.util.Map<String, Object> payload, IResultCallback callback) {
        if (callback != null) callback.onError("NOT_SUPPORTED", "the device has no thing model");
    }

    /** Hears the device's thing model messages (one listener a handle). */
    default void registerThingLinkMessageListener(IThingLinkDeviceListener listener) {
    }

    default void unRegisterThingLinkMessageListener() {
    }

    void renameDevice(String name, IResultCallback callback);

    void removeDevice(IResultCallback callback);

    /** Unbinds the device and wipes its data (dps, timers) as a factory reset does. */
    void resetFactory(IResultCallback callback);

    void registerDevListener(IDevListener listener);

    /** Like registerDevListener, with the report time of each dp. */
    void registerDevListener(IExtDevListener listener);

    void unRegisterDevListener();

    void onDestroy();

    /** Asks the device for the Wi-Fi signal it measures (dBm, as text). */
    default void requestWifiSignal(WifiSignalListener listener) {
        if (listener != null) listener.onError("NOT_SUPPORTED", "the device does not measure its signal");
    }

    /** An IR blaster sends a sub-device's code; no IR hardware here, so it answers an error. */
    default void infraredPublishDps(String subDevId, String actionDps, String reportDps, IResultCallback callback) {
        if (callback != null) callback.onError("IR_UNAVAILABLE", "no infrared blaster " + subDevId);
    }
}
