// Stand-in for the native NVR (base station) library's JNI entry points; its .so is served by no
// registry. A station is a device of the device store: a handle per created station, a session
// while the device is online, authorizations and bound sub-devices kept in memory. Answers come
// on the main thread, as the native library's callbacks do.
package com.calverex.smart.camera.api;

import android.os.Handler;
import android.os.Looper;

import com.calverex.smart.camera.callback.ThingBaseCallback;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Handles and session ids both count up from 1 for the whole process. connect only needs the store
 * to show the device online and ignores the account, password, time-out and auth key. It keeps the
 * same session id until disconnect resets it to -1 and reports the closed session with
 * ERR_DEVICE_OFFLINE. Authorization and sub-device data are only stored and echoed back, and are
 * sent nowhere.
 */
public final class ThingNvrSDKJni {
    /** Errors: no such station, device offline or unknown, no session. */
    public static final int ERR_NO_STATION = -1;
    public static final int ERR_DEVICE_OFFLINE = -3;
    public static final int ERR_NOT_CONNECTED = -10001;

    private static final AtomicLong HANDLES = new AtomicLong();
    private static final AtomicInteger SESSIONS = new AtomicInteger();
    private static final Map<Long, Station> STATIONS = new ConcurrentHashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static final class Station {
        final String devId;
        final ThingNvrListener listener;
        int sessionId = -1;
        String authorization;
        String subDevices;

        Station(String devId, ThingNvrListener listener) {
            this.devId = devId;
            this.listener = listener;
        }
    }

    private ThingNvrSDKJni() {
    }

    public static long createStation(String devId, ThingNvrListener listener) {
        long handle = HANDLES.incrementAndGet();
        STATIONS.put(handle, new Station(devId, listener));
        return handle;
    }

    public static int destroyStation(long handle) {
        Station station = STATIONS.remove(handle);
        return station == null ? ERR_NO_STATION : 0;
    }

    public static int connect(long handle, String account, String pwd, int timeout, String authKey) {
        Station station = STATIONS.get(handle);
        if (station == null) {
            return ERR_NO_STATION;
        }
        DeviceBean bean = ThingHomeSdk.getStore().getDeviceBean(station.devId);
        if (bean == null || !Boolean.TRUE.equals(bean.getIsOnline())) {
            return ERR_DEVICE_OFFLINE;
        }
        if (station.sessionId < 0) {
            station.sessionId = SESSIONS.incrementAndGet();
        }
        return station.sessionId;
    }

    public static int disconnect(long handle) {
        Station station = STATIONS.get(handle);
        if (station == null) {
            return ERR_NO_STATION;
        }
        int closed = station.sessionId;
        station.sessionId = -1;
        if (closed >= 0 && station.listener != null) {
            MAIN.post(() -> station.listener.onSessionStatusChanged(closed, ERR_DEVICE_OFFLINE));
        }
        return 0;
    }

    public static int sendAuthorization(long handle, String command, String data, ThingBaseCallback callback) {
        Station station = STATIONS.get(handle);
        if (station == null) {
            return ERR_NO_STATION;
        }
        if (station.sessionId < 0) {
            MAIN.post(() -> callback.onResponse(null, ERR_NOT_CONNECTED));
            return 0;
        }
        station.authorization = data;
        MAIN.post(() -> callback.onResponse("{\"command\":\"" + command + "\",\"result\":0}", 0));
        return 0;
    }

    public static int bindSubDevicesInfo(long handle, String data, ThingBaseCallback callback) {
        Station station = STATIONS.get(handle);
        if (station == null) {
            return ERR_NO_STATION;
        }
        if (station.sessionId < 0) {
            MAIN.post(() -> callback.onResponse(null, ERR_NOT_CONNECTED));
            return 0;
        }
        station.subDevices = data;
        MAIN.post(() -> callback.onResponse(data, 0));
        return 0;
    }
}
