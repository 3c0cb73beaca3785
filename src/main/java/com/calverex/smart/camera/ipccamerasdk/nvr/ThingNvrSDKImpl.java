/*
 * Wraps one native NVR station behind the INvrP2P interface. createNvr obtains a native handle and
 * connect opens a session on it; the authorization and sub-device calls then send requests through
 * that handle, and disConnect and destroyNvr undo these steps. Two fields carry the state every
 * method checks: nativeHandle, where 0 means no station exists, and sessionId, where a negative
 * value means no session. Answers to requests come back through native callbacks and are forwarded
 * to the caller's OperationCallBack, while session status changes go to the listener set by
 * registerP2PCameraListener.
 */
package com.calverex.smart.camera.ipccamerasdk.nvr;

import com.calverex.smart.android.camera.sdk.ThingIPCSdk;
import com.calverex.smart.camera.api.ThingNvrListener;
import com.calverex.smart.camera.api.ThingNvrSDKJni;
import com.calverex.smart.camera.callback.ThingBaseCallback;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnP2PCameraListener;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OperationCallBack;
import com.calverex.smart.camera.middleware.pdqdqbd;
import com.calverex.smart.camera.nvrsdk.INvrP2P;
import com.calverex.smart.camera.utils.chaos.L;

public class ThingNvrSDKImpl implements INvrP2P {
    private static final String TAG = "ThingNvrSDKImpl";
    public static ThingNvrSDKImpl instance;
    /**
     * Zero when no station exists; while it is zero, every native call except creation is skipped
     * and the method returns -1.
     */
    private long nativeHandle;
    private String deviceId;
    /**
     * Negative means no session; set by connect, and reset to -1 by disConnect and by every
     * session status change.
     */
    private int sessionId = -1;
    /**
     * Volatile so that a listener registered on one thread is seen by the thread that delivers
     * onSessionStatusChanged.
     */
    private volatile OnP2PCameraListener mOnP2PCameraListener;

    public ThingNvrSDKImpl() {
        pdqdqbd.bdpdqbp();
        deviceId = null;
    }


    @Override
    public int initP2P(String uid) {
        return ThingIPCSdk.getP2P().init(uid);
    }

    @Override
    public long createNvr(String devId) {
        deviceId = devId;
        nativeHandle = ThingNvrSDKJni.createStation(devId, new ThingNvrListener() {
            @Override
            public void onSessionStatusChanged(int sid, int errorCode) {
                L.e(TAG, "nvr device onSessionStatusChanged= " + sid + " errorCode =" + errorCode);
                if (null != mOnP2PCameraListener) {
                    mOnP2PCameraListener.onSessionStatusChanged(this, sid, errorCode);
                }
                // The reset happens on every status change, whatever the error code, so
                // isConnected reports false until connect is called again.
                sessionId = -1;
            }
        });
        L.d(TAG, "create nvr device handle=" + nativeHandle);
        return nativeHandle;
    }

    @Override
    public int destroyNvr() {
        L.d(TAG, "destroyStation ");
        int result = -1;
        if (nativeHandle != 0) {
            result = ThingNvrSDKJni.destroyStation(nativeHandle);
            // Clearing the handle makes a second destroyNvr return -1 instead of passing a stale
            // handle to native code.
            nativeHandle = 0;
        }
        return result;
    }

    @Override
    public int connect(String account, String pwd, int timeout, String authKey) {
        if (nativeHandle == 0) {
            return -1;
        }
        // Stores whatever native connect returns, so a negative failure code also leaves
        // isConnected false.
        sessionId = ThingNvrSDKJni.connect(nativeHandle, account, pwd, timeout, authKey);
        L.d(TAG, "connect nvr device sessionId=" + sessionId);
        return sessionId;
    }

    @Override
    public int disConnect() {
        L.d(TAG, "disconnect nvr device sessionId=" + sessionId);
        int result = -1;
        if (nativeHandle != 0) {
            result = ThingNvrSDKJni.disconnect(nativeHandle);
            sessionId = -1;
        }
        return result;
    }

    @Override
    public int sendAuthorization(String command, String data, OperationCallBack callback) {
        // The method returns the native call's immediate result; the device's answer arrives later
        // in onResponse.
        int result = -1;
        if (nativeHandle != 0) {
            result = ThingNvrSDKJni.sendAuthorization(nativeHandle, command, data, new ThingBaseCallback() {
                @Override
                public void onResponse(String response, int ret) {
                    L.d(TAG, "nvr sendAuthorization=" + ret);
                    if (null != callback) {
                        if (ret >= 0) {
                            // sessionId is read when the response arrives, not when the request
                            // was sent, so it is -1 if the session dropped in between.
                            callback.onSuccess(sessionId, 0, response, this);
                        } else {
                            callback.onFailure(sessionId, 0, ret, this);
                        }
                    }
                }
            });
        }
        return result;
    }

    @Override
    public boolean isConnected() {
        // Both checks are needed because destroyNvr clears the handle but leaves sessionId
        // unchanged.
        return nativeHandle != 0 && sessionId >= 0;
    }

    @Override
    public boolean isCreated() {
        return nativeHandle != 0;
    }

    @Override
    public int getSessionId() {
        return sessionId;
    }

    @Override
    public void registerP2PCameraListener(AbsP2pCameraListener p2PCameraListener) {
        mOnP2PCameraListener = p2PCameraListener;
    }

    @Override
    public int bindSubDevicesInfo(String data, OperationCallBack callback) {
        int result = -1;
        if (nativeHandle != 0) {
            result = ThingNvrSDKJni.bindSubDevicesInfo(nativeHandle, data, new ThingBaseCallback() {
                @Override
                public void onResponse(String response, int ret) {
                    if (null != callback) {
                        if (ret >= 0) {
                            callback.onSuccess(sessionId, 0, response, this);
                        } else {
                            callback.onFailure(sessionId, 0, ret, this);
                        }
                    }
                }
            });
        }
        return result;
    }
}
