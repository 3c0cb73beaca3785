/*
 * Keeps one ISktCamera per device id for the connection logic. get creates a camera through
 * SktCameraFactory on the first request and returns that same instance afterwards. remove drops
 * the entry, and contains checks for one without creating it.
 */
package com.calverex.smart.camera.optimize;

import com.calverex.smart.camera.optimize.api.ISktCameraManager;
import com.calverex.smart.camera.skt.api.ISktCamera;
import com.calverex.smart.camera.skt.api.SktCameraFactory;

import java.util.HashMap;
import java.util.Map;

public class SktCameraManager implements ISktCameraManager {
    /**
     * 管理连接设备集合，key是devId，value是当前建立的连接
     */
    private Map<String, ISktCamera> cameraMap = new HashMap<>();

    @Override
    public ISktCamera get(String devId) {
        if (!cameraMap.containsKey(devId)) {
            ISktCamera camera = SktCameraFactory.createCameraSkt(devId);
            cameraMap.put(devId, camera);
        }
        return cameraMap.get(devId);
    }

    @Override
    public ISktCamera remove(String devId) {
        // Returns null when no camera is held for the id.
        return cameraMap.remove(devId);
    }

    @Override
    public boolean contains(String devId) {
        return cameraMap.containsKey(devId);
    }
}
