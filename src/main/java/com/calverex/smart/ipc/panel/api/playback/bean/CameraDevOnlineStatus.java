package com.calverex.smart.ipc.panel.api.playback.bean;

/**
 * What the playback page shows of the device's reachability: online, offline, asleep, or busy
 * (the device refused another session).
 */
public enum CameraDevOnlineStatus {
    ONLINE, OFFLINE, SLEEP, BUS
}
