package com.calverex.smart.camera.base.model;

import android.content.Context;

import com.calverex.smart.android.common.utils.SafeHandler;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.panelimpl.base.util.UICameraFactory;

/**
 * Screen model of a camera reached over its P2P session as well as its dps: {@link BaseMqttModel}
 * with the camera SDK's P2P camera {@code mThingSmartCamera}. A model that does not use the same
 * camera tag marks the camera object as its own.
 */
public abstract class BaseCameraModel extends BaseMqttModel {
    protected IThingSmartCameraP2P<Object> mThingSmartCamera;

    @SuppressWarnings("unchecked")
    public BaseCameraModel(Context context, String devId, SafeHandler handler) {
        super(context, devId, handler);
        if (mDeviceBean != null) {
            mThingSmartCamera = UICameraFactory.createCameraP2P(getSdkProvider(), devId);
            if (mThingSmartCamera != null && !useSameCameraTag()) {
                mThingSmartCamera.setCameraTag(this);
            }
        }
    }

    /** Whether this screen shares the camera object's tag with the other screens of the camera. */
    public boolean useSameCameraTag() {
        return false;
    }

    @Override
    public boolean isConnect() {
        return mThingSmartCamera != null && mThingSmartCamera.isConnecting();
    }

    @Override
    public boolean isInitCamera() {
        return mDeviceBean != null && mThingSmartCamera != null;
    }
}
