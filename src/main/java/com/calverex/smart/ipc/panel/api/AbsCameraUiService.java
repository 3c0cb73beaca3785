package com.calverex.smart.ipc.panel.api;

import com.calverex.smart.api.service.MicroService;

import java.lang.ref.WeakReference;

/**
 * The camera UI bundle's service: whether a camera's connection is to be kept when its panel
 * closes, the connect-ahead switch of a camera, and the listeners of its UI events.
 */
public abstract class AbsCameraUiService extends MicroService {
    public abstract boolean isNeedKeepConnectAlive(String devId);

    public abstract void setConnectOptimizeEnabled(String devId, boolean enabled);

    public abstract void addWeakCallback(WeakReference<IPCEventCallback<Object>> callback);
}
