package com.calverex.smart.camera.middleware.p2p;

import com.calverex.smart.camera.ipccamerasdk.p2p.ThingCameraP2P;

/**
 * The camera SDK's choice of P2P camera class for a provider. Every provider's cameras go over
 * the one P2P transport here, so each gets a ThingCameraP2P.
 */
public class CameraStrategy {

    public static Class<?> getCamera(int sdkProvider) {
        return ThingCameraP2P.class;
    }
}
