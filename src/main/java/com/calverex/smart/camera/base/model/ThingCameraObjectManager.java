/*
 * A process-wide registry that maps a device id to a CameraStatusBean holding that device's P2P
 * camera object and a playing flag. getInstance creates the single instance lazily. After
 * onDestroy empties the map and drops the instance, the next getInstance call starts a fresh,
 * empty registry.
 */
package com.calverex.smart.camera.base.model;

import com.calverex.smart.camera.base.bean.CameraStatusBean;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;

import java.util.HashMap;
import java.util.Map;

public class ThingCameraObjectManager {
    private static ThingCameraObjectManager instance;
    private Map<String, CameraStatusBean> cameraP2PMap = new HashMap<>();

    private ThingCameraObjectManager() {
    }

    public static ThingCameraObjectManager getInstance() {
        if (instance == null) {
            synchronized(ThingCameraObjectManager.class) {
                if (instance == null) {
                    instance = new ThingCameraObjectManager();
                }
            }
        }

        return instance;
    }

    public void put(String devId, IThingSmartCameraP2P<Object> cameraP2P) {
        // For a known id the existing bean is updated in place instead of being replaced.
        CameraStatusBean statusBean = this.cameraP2PMap.get(devId);
        if (statusBean == null) {
            statusBean = new CameraStatusBean(cameraP2P);
            this.cameraP2PMap.put(devId, statusBean);
        } else {
            statusBean.setCameraP2P(cameraP2P);
        }

    }

    public CameraStatusBean getCameraObject(String devId) {
        return this.cameraP2PMap.get(devId);
    }

    /**
     * An id with no entry is ignored, so play status cannot be set before put.
     */
    public void updatePlayStatus(String devId, boolean isPlaying) {
        CameraStatusBean statusBean = this.cameraP2PMap.get(devId);
        if (statusBean != null) {
            statusBean.setPlaying(isPlaying);
        }

    }

    public void remove(String devId) {
        this.cameraP2PMap.remove(devId);
    }

    public void clear() {
        this.cameraP2PMap.clear();
    }

    public void onDestroy() {
        this.cameraP2PMap.clear();
        // Callers that still hold the old instance keep using its now-empty map.
        instance = null;
    }
}
