// Stand-in for the camera SDK's dp helper of one camera (the SDK sends dps to the device by their code).
package com.calverex.smart.android.camera.sdk.api;

import com.calverex.smart.sdk.api.IResultCallback;

public interface IThingIPCDpHelper {

    /** Sends the dp with this code of the device's schema; an unknown code fails. */
    void publishDps(String dpCode, Object value, IResultCallback callback);

    /** The device's reported value of the dp with this code, as the type asked for; null if it has none. */
    <T> T getCurrentValue(String dpCode, Class<T> type);

    /** Whether dps sent while the camera sleeps are kept for it (a low-power camera). */
    default boolean isSupportDPOffline() {
        return false;
    }

    /** Sends dps {"dp id": value} that the camera takes when it wakes. */
    default void publishDPForOfflineDp(String dps, IResultCallback callback) {
        if (callback != null) {
            callback.onError("NOT_SUPPORT", "the camera keeps no dps while asleep");
        }
    }

    /** Whether the device's schema has the dp with this code. */
    default boolean querySupportByDPCode(String dpCode) {
        return false;
    }

    /** Hears the device's reports and its removal; the helper keeps the listener weakly. */
    default void addWeakRefDevListener(com.calverex.smart.sdk.api.IDevListener listener) {
    }

    default void removeWeakRefDevListener(com.calverex.smart.sdk.api.IDevListener listener) {
    }

    /** Hears the device's reports by dp code, its removal and its states. */
    default void addDevListener(com.calverex.smart.android.camera.sdk.callback.OnDeviceChangedListener listener) {
    }

    void onDestroy();
}
