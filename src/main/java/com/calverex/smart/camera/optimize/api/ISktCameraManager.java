package com.calverex.smart.camera.optimize.api;

import com.calverex.smart.camera.skt.api.ISktCamera;

/**
 * The kept-alive camera connections, one per device.
 */
public interface ISktCameraManager {
    ISktCamera get(String devId);

    ISktCamera remove(String devId);

    boolean contains(String devId);
}
