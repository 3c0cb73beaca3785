// Stand-in for the P2P SDK (the peer-to-peer transport to cameras and other devices, a native
// library served by no registry): sessions are opened to the devices of the in-process device
// store that are online; each session has a handle until it is closed or its device leaves.
package com.calverex.smart.p2p;

import android.text.TextUtils;

import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.p2p.api.IThingP2P;
import com.calverex.smart.p2p.callback.IThingP2PCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ThingP2PSdk {
    /** not initialized */
    public static final int ERROR_NOT_INIT = -1;
    /** the device is not in the store or offline */
    public static final int ERROR_DEVICE_OFFLINE = -3;
    /** the connect attempt was broken */
    public static final int ERROR_CONNECT_BREAK = -6;
    /** a session to the device is pre-connected already */
    public static final int ERROR_PRE_CONNECTED = -23;

    private static final Network P2P = new Network();

    public static IThingP2P getP2P() {
        return P2P;
    }

    /** The open session's device, or null when the handle is not open (used by the file transfer). */
    public static String deviceOf(int handle) {
        return P2P.sessions.get(handle);
    }

    /** Opens a session at once; the handle, or an error code. */
    public static int open(String devId) {
        return P2P.open(devId);
    }

    static final class Network implements IThingP2P {
        private final AtomicInteger handles = new AtomicInteger();
        final Map<Integer, String> sessions = new ConcurrentHashMap<>();
        /** pre-connected sessions: device -> handle */
        private final Map<String, Integer> preConnected = new ConcurrentHashMap<>();
        private final Set<String> attempts = ConcurrentHashMap.newKeySet();
        private final ExecutorService executor = Executors.newSingleThreadExecutor();
        private volatile String uid;

        @Override
        public int init(String uid) {
            if (TextUtils.isEmpty(uid)) {
                return ERROR_NOT_INIT;
            }
            this.uid = uid;
            return 0;
        }

        @Override
        public void initLogModule() {
        }

        @Override
        public int deInit() {
            uid = null;
            sessions.clear();
            preConnected.clear();
            return 0;
        }

        int open(String devId) {
            if (uid == null) {
                return ERROR_NOT_INIT;
            }
            DeviceBean device = TextUtils.isEmpty(devId) ? null : ThingHomeSdk.getStore().getDeviceBean(devId);
            if (device == null || !Boolean.TRUE.equals(device.getIsOnline())) {
                return ERROR_DEVICE_OFFLINE;
            }
            int handle = handles.incrementAndGet();
            sessions.put(handle, devId);
            return handle;
        }

        @Override
        public String connect(String devId, int mode, int timeout, IThingP2PCallback callback) {
            String traceId = UUID.randomUUID().toString();
            attempts.add(traceId);
            executor.execute(() -> {
                int handle = open(devId);
                if (!attempts.remove(traceId)) {
                    if (handle >= 0) {
                        sessions.remove(handle);
                    }
                    handle = ERROR_CONNECT_BREAK;
                }
                if (callback != null) {
                    callback.onResult(handle);
                }
            });
            return traceId;
        }

        @Override
        public int connectBreak(String traceId) {
            return traceId != null && attempts.remove(traceId) ? 0 : -1;
        }

        @Override
        public int disConnect(int handle) {
            return sessions.remove(handle) != null ? 0 : -1;
        }

        @Override
        public int activeCheck(int handle) {
            String devId = sessions.get(handle);
            if (devId == null) {
                return -1;
            }
            DeviceBean device = ThingHomeSdk.getStore().getDeviceBean(devId);
            if (device == null || !Boolean.TRUE.equals(device.getIsOnline())) {
                sessions.remove(handle);
                return ERROR_DEVICE_OFFLINE;
            }
            return 0;
        }

        @Override
        public synchronized int startPreConnect(String devId, String traceId) {
            Integer open = preConnected.get(devId);
            if (open != null && sessions.containsKey(open)) {
                return ERROR_PRE_CONNECTED;
            }
            int handle = open(devId);
            if (handle < 0) {
                return handle;
            }
            preConnected.put(devId, handle);
            return 0;
        }

        @Override
        public synchronized int closePreConnect(String devId, int reason) {
            Integer handle = devId == null ? null : preConnected.remove(devId);
            return handle == null ? -1 : disConnect(handle);
        }

        @Override
        public void resendOffer(String devId) {
        }

        @Override
        public void setRemoteOnline(String devId) {
        }
    }
}
