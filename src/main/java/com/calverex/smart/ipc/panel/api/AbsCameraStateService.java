package com.calverex.smart.ipc.panel.api;

import com.calverex.smart.api.service.MicroService;

/**
 * Tells other bundles whether a camera's live preview is playing.
 */
public abstract class AbsCameraStateService extends MicroService {

    public abstract boolean isCameraPreviewing(String devId);
}
