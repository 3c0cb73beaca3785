/*
 * Lazily creates and caches one ICameraP2P for a provider/device pair. The class that
 * CameraStrategy maps to the provider is instantiated through its public no-argument constructor.
 * The camera is held only weakly, so once it is garbage-collected the next request builds a fresh
 * one. The user count is only stored and returned here; nothing in this class changes it.
 */
package com.calverex.smart.camera.biz.impl;

import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.middleware.p2p.CameraStrategy;
import com.calverex.smart.camera.utils.L;

import java.lang.ref.WeakReference;

public class CameraP2pHolder {

    private static final String TAG = "CameraP2pHolder";

    /**
     * A weak reference, so the holder does not keep the camera alive; hasCamera() turns false once
     * it is collected.
     */
    private WeakReference<ICameraP2P> cameraP2P;

    private int userNum;

    private String devId;

    private int sdkProvider;

    public CameraP2pHolder(int sdkProvider, String devId) {
        this.devId = devId;
        this.sdkProvider = sdkProvider;
    }

    private ICameraP2P cameraInstance() {
        ICameraP2P camera = null;
        try {
            L.i(TAG, "generateCamera provider: " + sdkProvider);
            // Any exception from the strategy lookup, the cast or the reflective construction is
            // caught and logged, and the method returns null.
            camera = (ICameraP2P) CameraStrategy.getCamera(sdkProvider).getConstructor().newInstance();
        } catch (Exception e) {
            e.printStackTrace();
            L.i(TAG, "generateCamera failed");
        }
        return camera;
    }

    public boolean hasCamera() {
        return cameraP2P != null && cameraP2P.get() != null;
    }

    ICameraP2P getCameraP2P() {
        if (hasCamera()) {
            L.i(TAG, "use cache camera, devId=" + devId);
        } else {
            newCameraInstance();
        }
        // Returns null when no camera has ever been created successfully.
        return cameraP2P != null ? cameraP2P.get() : null;
    }

    private void newCameraInstance() {
        L.i(TAG, "new camera, devId=" + devId);
        ICameraP2P camera = cameraInstance();
        if (camera != null) {
            cameraP2P = new WeakReference<>(camera);
        }
    }

    int getUserNum() {
        return userNum;
    }

    void setUserNum(int userNum) {
        this.userNum = userNum;
    }

}
