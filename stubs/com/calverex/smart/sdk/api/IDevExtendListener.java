// Stand-in for the device SDK's global device listener with report times and change flags; it hears
// what a plain device listener hears (registered through the device event center).
package com.calverex.smart.sdk.api;

import java.util.Map;

public interface IDevExtendListener extends IDevListener {
    void onDpUpdate(String devId, String dpStr, Map<String, Long> dpsTime, int changeFlag);

    void onStatusChanged(String devId, boolean online, int changeFlag);

    void onAdded(String devId);

    @Override
    default void onDpUpdate(String devId, String dpStr) {
        onDpUpdate(devId, dpStr, null, 0);
    }

    @Override
    default void onStatusChanged(String devId, boolean online) {
        onStatusChanged(devId, online, 0);
    }

    @Override
    default void onNetworkStatusChanged(String devId, boolean status) {
    }
}
