package com.calverex.smart.camera.optimize;

import com.calverex.smart.camera.biz.impl.IPCEventBusListener;
import com.calverex.smart.ipc.panel.api.AbsCameraUiService;
import com.calverex.smart.ipc.panel.api.IPCEventCallback;

import java.lang.ref.WeakReference;

/**
 * The camera UI service over the connection optimizer: a camera whose connection is kept alive
 * stays connected when its panel closes; the app's foreground changes reach the callbacks.
 */
public class CameraUiServiceImpl extends AbsCameraUiService {
    @Override
    public boolean isNeedKeepConnectAlive(String devId) {
        return ConnectOptimizer.getInstance().keepConnectAlive(devId);
    }

    @Override
    public void setConnectOptimizeEnabled(String devId, boolean enabled) {
        ConnectOptimizer.getInstance().setConnectOptimizeEnabled(devId, enabled);
    }

    @Override
    public void addWeakCallback(WeakReference<IPCEventCallback<Object>> callback) {
        IPCEventBusListener.getInstance().addWeakCallback(callback);
    }
}
