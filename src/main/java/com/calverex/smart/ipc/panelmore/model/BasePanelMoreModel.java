package com.calverex.smart.ipc.panelmore.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.model.BaseMqttModel;
import com.calverex.smart.camera.panelimpl.base.util.IPCOTAManager;

/**
 * Base of the camera settings models: one camera reached through its dps ({@code mMQTTCamera});
 * no video connection is opened by a settings screen. {@code mIPCOTAManager} checks the camera's
 * firmware for the settings that show it.
 */
public abstract class BasePanelMoreModel extends BaseMqttModel implements IPanelMoreModel {

    protected IPCOTAManager mIPCOTAManager;

    public BasePanelMoreModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
        mIPCOTAManager = IPCOTAManager.getInstance(devId);
    }

    @Override
    public boolean isConnect() {
        return false;
    }

    @Override
    public boolean isInitCamera() {
        return false;
    }

    @Override
    public void onDestroy() {
        if (mIPCOTAManager != null) {
            mIPCOTAManager.onDestroy();
        }
        super.onDestroy();
    }
}
