package com.calverex.smart.rnplugin.trctpublicblebeaconmanager.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.calverex.smart.api.MicroContext;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The beacon fences' settings per device (the signal strength that counts as near, whether
 * approaching and leaving trigger events, whether leaving shows a notice), kept in the app's
 * preferences, and the open panels that hear a leave notice (no beacon adverts reach the radio
 * stand-in here, so none is sent).
 */
public class BeaconTriggerHandlerManager {
    public static final BeaconTriggerHandlerManager INSTANCE = new BeaconTriggerHandlerManager();

    /** The RSSI (dBm) at or above which the phone counts as near the beacon, until a panel sets one. */
    private static final int DEFAULT_RSSI = -70;

    private final List<ExitCallback> exitCallbacks = new CopyOnWriteArrayList<>();

    private BeaconTriggerHandlerManager() {
    }

    private SharedPreferences prefs() {
        return MicroContext.getApplication().getSharedPreferences("thing_beacon_fence_config", Context.MODE_PRIVATE);
    }

    public void registerExitListener(ExitCallback callback) {
        if (callback != null && !exitCallbacks.contains(callback)) {
            exitCallbacks.add(callback);
        }
    }

    public void unRegisterExitListener(ExitCallback callback) {
        exitCallbacks.remove(callback);
    }

    public int getConfigRssi(String devId) {
        return prefs().getInt(devId + "_rssi", DEFAULT_RSSI);
    }

    public void setConfigRssi(String devId, int rssi) {
        prefs().edit().putInt(devId + "_rssi", rssi).apply();
    }

    public boolean getIsOpenEventApproaching(String devId) {
        return prefs().getBoolean(devId + "_approaching", false);
    }

    public void setIsOpenEventApproaching(String devId, boolean open) {
        prefs().edit().putBoolean(devId + "_approaching", open).apply();
    }

    public boolean getIsOpenEventLeave(String devId) {
        return prefs().getBoolean(devId + "_leave", false);
    }

    public void setIsOpenEventLeave(String devId, boolean open) {
        prefs().edit().putBoolean(devId + "_leave", open).apply();
    }

    public boolean getIsOpenNotify(String devId) {
        return prefs().getBoolean(devId + "_notify", false);
    }

    public void setIsOpenNotify(String devId, boolean open) {
        prefs().edit().putBoolean(devId + "_notify", open).apply();
    }
}
