// Stand-in for the device SDK's handle of one device (the cloud SDK layer is not part of this app).
package com.calverex.smart.sdk.api;

public interface IThingDevice {
    /** dps: JSON object of dp id to value. */
    void publishDps(String dps, IResultCallback callback);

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
