package com.calverex.smart.ipc.panel.api;

import android.os.Bundle;

import com.calverex.smart.api.service.MicroService;

/**
 * Tells who listens when a camera panel is entered (by route, with the route's extras) or left.
 */
public abstract class AbsCameraPanelService extends MicroService {

    public abstract void enterPanel(String from, Bundle bundle);

    public abstract void leavePanel(String to, boolean isSelf);

    public abstract void registerPanelOpenListener(OnCameraPanelOpenListener listener);

    public abstract void unregisterPanelOpenListener(OnCameraPanelOpenListener listener);
}
