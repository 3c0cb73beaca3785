// Stand-in for an NVR (base station) reached over the camera SDK's P2P link: a session opens when
// the device is in the device store and online; it keeps the bound channels and tells its status
// listeners when the session closes. Answers come on the main thread, as the SDK's do.
package com.calverex.smart.camera.middleware.p2p;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationDelegateCallBack;
import com.calverex.smart.home.sdk.ThingHomeSdk;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Opens no P2P link to a base station: connect only checks that the device store lists the device
 * as online and that the id matches this object's devId, and numbers sessions from a counter
 * shared by every instance in the process. The SDK's NVR instead opens a real P2P session to the
 * base station over the network.
 */
public class ThingNvrP2PDevice implements IThingSmartNvrP2P {
    /** Error codes of a refused request: no such or offline device, no session. */
    public static final int ERR_DEVICE_OFFLINE = -3;
    public static final int ERR_NOT_CONNECTED = -10001;
    /** Session status told to the status listeners when the session closes. */
    public static final int STATUS_CLOSED = -3;

    private static final AtomicInteger SESSIONS = new AtomicInteger();

    private final String devId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Object> statusListeners = new CopyOnWriteArrayList<>();
    private final List<String> boundNodeIds = new ArrayList<>();
    private volatile int sessionId = -1;

    public ThingNvrP2PDevice(String devId) {
        this.devId = devId;
    }

    @Override
    public void registerP2PStatusListener(Object listener) {
        if (listener != null && !statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    @Override
    public void unRegisterP2PStatusListener(Object listener) {
        statusListeners.remove(listener);
    }

    @Override
    public boolean isConnected() {
        return sessionId >= 0;
    }

    @Override
    public void connect(String devId, OperationDelegateCallBack callBack) {
        DeviceBean bean = ThingHomeSdk.getStore().getDeviceBean(devId);
        if (bean == null || !bean.getIsOnline() || !this.devId.equals(devId)) {
            answerFailure(callBack, ERR_DEVICE_OFFLINE);
            return;
        }
        if (!isConnected()) {
            sessionId = SESSIONS.incrementAndGet();
        }
        answerSuccess(callBack, devId);
    }

    @Override
    public void bindSubDevicesInfo(List<String> nodeIds, OperationDelegateCallBack callBack) {
        if (!isConnected()) {
            answerFailure(callBack, ERR_NOT_CONNECTED);
            return;
        }
        synchronized (boundNodeIds) {
            boundNodeIds.clear();
            if (nodeIds != null) {
                boundNodeIds.addAll(nodeIds);
            }
        }
        answerSuccess(callBack, String.valueOf(boundNodeIds.size()));
    }

    /** The channels last bound in this session. */
    public List<String> getBoundNodeIds() {
        synchronized (boundNodeIds) {
            return new ArrayList<>(boundNodeIds);
        }
    }

    @Override
    public void disConnect(OperationDelegateCallBack callBack) {
        int closed = sessionId;
        if (closed < 0) {
            answerFailure(callBack, ERR_NOT_CONNECTED);
            return;
        }
        sessionId = -1;
        synchronized (boundNodeIds) {
            boundNodeIds.clear();
        }
        for (Object listener : statusListeners) {
            tellStatus(listener, closed, STATUS_CLOSED);
        }
        answerSuccess(callBack, devId);
    }

    @Override
    public void destroyNvr(OperationDelegateCallBack callBack) {
        statusListeners.clear();
        if (isConnected()) {
            sessionId = -1;
        }
        answerSuccess(callBack, devId);
    }

    private void tellStatus(Object listener, int session, int status) {
        main.post(() -> {
            try {
                Method method = listener.getClass().getMethod("onSessionStatusChanged", Object.class, int.class, int.class);
                method.invoke(listener, this, session, status);
            } catch (ReflectiveOperationException e) {
                Log.w("ThingNvrP2PDevice", "status listener without onSessionStatusChanged: " + listener);
            }
        });
    }

    private void answerSuccess(OperationDelegateCallBack callBack, String data) {
        int session = sessionId;
        if (callBack != null) {
            main.post(() -> callBack.onSuccess(session, 0, data));
        }
    }

    private void answerFailure(OperationDelegateCallBack callBack, int errCode) {
        int session = sessionId;
        if (callBack != null) {
            main.post(() -> callBack.onFailure(session, 0, errCode));
        }
    }
}
