/*
 * Routes React Native camera-panel calls for a device id either to a multi-instance holder bound
 * to that id or, when none is live, to the single RNThingCameraManager instance. Holders are kept
 * by weak reference, so a binding lasts only while something else keeps the holder alive. Every
 * public call looks the holder up through infoHolder and falls back when it is gone. PTZ calls on
 * a bound device are sent as MQTT data points, gated on "ptz_control" support. bindCamera must run
 * before the other calls for them to reach the holder.
 */
package com.calverex.smart.ipc.camera.rnpanel.multicamera;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnP2PCameraListener;
import com.calverex.smart.camera.devicecontrol.IThingMqttCameraDeviceManager;
import com.calverex.smart.camera.devicecontrol.mode.PTZDirection;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.ipc.camera.rnpanel.RNThingCameraManager;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 设备实例绑定者，将新的设备对应与多实例集合，如果没有，就底层一个实例对应一个View
 */
public class RNCameraLinker {

    private static final String TAG = "RNCameraLinker";
    /**
     * Keyed by device id; values are weak so this singleton does not keep a holder, its camera or
     * its React context alive.
     */
    private volatile Map<String, WeakReference<RnCameraInfoHolder>> infoHolderMap;

    private static volatile RNCameraLinker instance;

    private RNCameraLinker() {
        infoHolderMap = new HashMap<>();
    }

    /**
     * Double-checked locking; the volatile instance field makes the fully built object visible to
     * threads that skip the lock.
     */
    public static RNCameraLinker getInstance() {
        if (instance == null) {
            synchronized (RNCameraLinker.class) {
                if (instance == null) {
                    instance = new RNCameraLinker();
                }
            }
        }
        return instance;
    }

    /**
     * 以设备 id 作为唯一标识绑定摄像头，已有有效绑定时不覆盖
     */
    public void bindCamera(String devId, RnCameraInfoHolder holder) {
        // A collected entry counts as unbound and is replaced, while a second holder for a device
        // that still has a live one is dropped without notice.
        if (infoHolder(devId) == null) {
            infoHolderMap.put(devId, new WeakReference<>(holder));
        }
    }

    /** The live holder bound for the device, or null when none is or it has been collected. */
    private RnCameraInfoHolder infoHolder(String devId) {
        WeakReference<RnCameraInfoHolder> reference = infoHolderMap.get(devId);
        return reference != null ? reference.get() : null;
    }

    public void bindView2Camera(String devId, Object cameraView) {
        L.i(TAG, "bindView2Camera :" + cameraView);
        RnCameraInfoHolder infoHolder = infoHolder(devId);
        if (infoHolder != null) {
            infoHolder
                    .getCamera()
                    .generateCameraView(cameraView);
        } else {
            // Without a live holder the view goes to the shared single-camera manager instead.
            RNThingCameraManager.getInstance().setCameraView2CameraP2p(cameraView);
        }
    }

    /**
     * 转动摄像头：start
     */
    public void startPtz(String devId, PTZDirection ptzDirection) {
        RnCameraInfoHolder infoHolder = infoHolder(devId);
        if (infoHolder != null) {
            IThingMqttCameraDeviceManager mqttCamera = infoHolder.getMqttCamera();
            if (mqttCamera != null && mqttCamera.getPTZManager().querySupportByDPCode("ptz_control")) {
                // Only the four straight directions are published; any other PTZDirection value
                // falls through and nothing is sent.
                switch (ptzDirection) {
                    case UP:
                    case DOWN:
                    case LEFT:
                    case RIGHT:
                        mqttCamera.getPTZManager().publishDps("ptz_control", ptzDirection.getDpValue(), null);
                        break;
                }
            }
        } else {
            RNThingCameraManager.getInstance().startPtz(ptzDirection);
        }
    }

    /**
     * 转动摄像头：end
     */
    public void stopPtz(String devId) {
        RnCameraInfoHolder infoHolder = infoHolder(devId);
        if (infoHolder != null) {
            IThingMqttCameraDeviceManager mqttCamera = infoHolder.getMqttCamera();
            if (mqttCamera != null && mqttCamera.getPTZManager().querySupportByDPCode("ptz_control")) {
                // Stop is sent as the separate "ptz_stop" point with value true, but only when the
                // device reports "ptz_control" support, matching the check in startPtz.
                mqttCamera.getPTZManager().publishDps("ptz_stop", true, null);
            }
        } else {
            RNThingCameraManager.getInstance().stopPtz();
        }
    }

    public boolean isSupportPtz(String devId) {
        L.d(TAG, "isSupportPtz");
        boolean result = false;
        RnCameraInfoHolder infoHolder = infoHolder(devId);
        if (infoHolder != null) {
            IThingMqttCameraDeviceManager mqttCamera = infoHolder.getMqttCamera();
            // A bound device with no MQTT manager or without the data point reports false; it
            // never falls back to the shared manager.
            if (mqttCamera != null && mqttCamera.getPTZManager().querySupportByDPCode("ptz_control")) {
                result = true;
            }
            L.d(TAG, "isSupportPtz  mqttCamera " + mqttCamera + "   support " + result);
        } else {
            result = RNThingCameraManager.getInstance().isSupportPtz();
            L.d(TAG, "isSupportPtz  support " + result);
        }
        return result;
    }

    public void registerOnP2PCameraListener(String devId, OnP2PCameraListener listener) {
        RnCameraInfoHolder infoHolder = infoHolder(devId);
        if (infoHolder != null) {
            infoHolder
                    .getCamera()
                    .registorOnP2PCameraListener(listener);
        } else {
            // Unlike the other calls there is no single-camera fallback here, so the listener is
            // not registered anywhere.
            L.e(TAG, "registerOnP2PCameraListener, cameraP2p no reference");
        }
    }
}
