package com.calverex.smart.nearunlock.util;

import com.calverex.smart.android.base.utils.PreferencesUtil;

/**
 * A lock's near-unlock settings, kept in the preferences per device: how long an unlock attempt
 * stays active (seconds), the signal level that counts as near, whether the door may still be
 * opened by this approach, whether its gateway was told to let go of it, and when the iBeacon
 * watch started.
 */
public class SettingValues {
    private static final String PREFIX = "near_unlock_";
    /** an attempt stays active this long unless the lock's geofence set another time */
    private static final int DEFAULT_ACTIVE_TIME = 60;
    /** the signal strength (dBm, without the sign) from which the phone counts as near */
    private static final String DEFAULT_RSSI = "70";

    private final String devId;

    private SettingValues(String devId) {
        this.devId = devId;
    }

    public static SettingValues newInstance(String devId) {
        return new SettingValues(devId);
    }

    private String key(String name) {
        return PREFIX + devId + "_" + name;
    }

    public String getDevId() {
        return devId;
    }

    public int getActiveTime() {
        return PreferencesUtil.getInt(key("active_time"), DEFAULT_ACTIVE_TIME);
    }

    public void setActiveTime(int seconds) {
        PreferencesUtil.set(key("active_time"), seconds);
    }

    public String getRssi() {
        return PreferencesUtil.getString(key("rssi"), DEFAULT_RSSI);
    }

    public void setRssi(String rssi) {
        PreferencesUtil.set(key("rssi"), rssi);
    }

    /** Whether this approach may still open the door (cleared once it opened or gave up). */
    public boolean isDoorAllowedOpen() {
        return PreferencesUtil.getBoolean(key("allow_door_open"), false);
    }

    public void setAllowDoorOpenFlag(boolean allowed) {
        PreferencesUtil.set(key("allow_door_open"), allowed);
    }

    public boolean isDisconnectGateway() {
        return PreferencesUtil.getBoolean(key("dis_gateway"), false);
    }

    public void setDisGatewayStatus(boolean disconnected) {
        PreferencesUtil.set(key("dis_gateway"), disconnected);
    }

    public long getBeaconMonitorTime() {
        return PreferencesUtil.getLong(key("beacon_monitor_time"), 0L);
    }

    public void setBeaconMonitorTime(long time) {
        PreferencesUtil.set(key("beacon_monitor_time"), time);
    }
}
