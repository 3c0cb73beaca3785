/*
 * Routes local-online queries through a lazily created singleton that keeps one check object per
 * device id. Each query for a device reuses that device's check, so a new query first answers any
 * still-pending query for the same id with false. An empty id is answered false at once, and no
 * check is created for it.
 */
package com.calverex.smart.rnplugin.trctblemanager;

import android.text.TextUtils;

import java.util.concurrent.ConcurrentHashMap;

public class ThingAutoCheckHelper {
    private ThingAutoCheckHelper() {
    }

    private ConcurrentHashMap<String, ThingBluetoothDeviceOnlineCheck> checkConcurrentHashMap = new ConcurrentHashMap<>();

    public static ThingAutoCheckHelper getInstance() {
        return InneHolder.helper;
    }

    private static class InneHolder {
        private static final ThingAutoCheckHelper helper = new ThingAutoCheckHelper();
    }

    /**
     * Synchronized so that concurrent calls for one id cannot each create and store a separate
     * check.
     */
    public synchronized void checkoutLocalOnline(long scanTime, String devId, ThingBluetoothDeviceOnlineCheck.OnlineCheckCallback callback) {
        if (TextUtils.isEmpty(devId)) {
            callback.onResult(false);
            return;
        }

        ThingBluetoothDeviceOnlineCheck check = checkConcurrentHashMap.get(devId);
        if (check == null) {
            check = new ThingBluetoothDeviceOnlineCheck();
            checkConcurrentHashMap.put(devId, check);
        }
        check.checkoutLocalOnline(scanTime, devId, callback);
    }
}
