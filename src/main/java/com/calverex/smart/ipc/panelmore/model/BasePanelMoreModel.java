package com.calverex.smart.ipc.panelmore.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.base.model.BaseMqttModel;

/**
 * Base of the camera settings models: one camera reached through its dps ({@code mMQTTCamera});
 * no video connection is opened by a settings screen.
 */
public abstract class BasePanelMoreModel extends BaseMqttModel implements IPanelMoreModel {

    public BasePanelMoreModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
    }

    @Override
    public boolean isConnect() {
        return false;
    }

    @Override
    public boolean isInitCamera() {
        return false;
    }
}
