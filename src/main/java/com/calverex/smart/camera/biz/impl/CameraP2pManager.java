/*
 * Process-wide singleton that keeps one CameraP2pHolder per provider and device pair. Repeated
 * requests for the same pair therefore reuse the holder and its cached camera. clearAll drops
 * every holder, so later requests build new holders.
 */
package com.calverex.smart.camera.biz.impl;

import com.calverex.smart.camera.ipccamerasdk.p2p.ICameraP2P;
import com.calverex.smart.camera.utils.L;

import java.util.concurrent.ConcurrentHashMap;

public class CameraP2pManager {

    private static final String TAG = "CameraP2pManager";

    private final ConcurrentHashMap<String, CameraP2pHolder> cameraP2pHolderMap = new ConcurrentHashMap<>();

    private CameraP2pManager() {

    }

    static class CameraP2pManagerHolder {
        /**
         * Initialised when getInstance first loads the holder class, which gives a lazy, once-only
         * creation through JVM class initialisation.
         */
        static CameraP2pManager instance = new CameraP2pManager();
    }

    public static CameraP2pManager getInstance() {
        return CameraP2pManagerHolder.instance;
    }

    public synchronized ICameraP2P get(int sdkProvider, String devId) {
        // The key joins provider and device id, for example provider 2 and "abc" give "2-abc", so
        // one device under two providers gets two holders.
        String key = sdkProvider + "-" + devId;
        if (!cameraP2pHolderMap.containsKey(key)) {
            cameraP2pHolderMap.putIfAbsent(key, new CameraP2pHolder(sdkProvider, devId));
            L.d(TAG, "create CameraP2pHolder, key: " + key);
        }
        CameraP2pHolder holder = cameraP2pHolderMap.get(key);
        return holder == null ? null : holder.getCameraP2P();
    }

    public int getCameraSize() {
        return cameraP2pHolderMap.size();
    }

    public void clearAll() {
        cameraP2pHolderMap.clear();
    }

}
