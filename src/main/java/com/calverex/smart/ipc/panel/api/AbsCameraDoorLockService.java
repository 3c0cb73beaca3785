package com.calverex.smart.ipc.panel.api;

import android.os.Bundle;

import com.calverex.smart.api.service.MicroService;

/**
 * The door lock bundle's service: takes a door lock's video call (a push the camera bundle routes).
 */
public abstract class AbsCameraDoorLockService extends MicroService {
    public abstract void handleVideoCallRoute(Bundle bundle, String devId);
}
