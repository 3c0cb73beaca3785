package com.calverex.smart.ipc.camera.rnpanel.cameraplayer;

import com.calverex.smart.android.camera.sdk.api.IThingIPCDpHelper;
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.calverex.smart.ipc.camera.rnpanel.multicamera.RNCameraLinker;
import com.facebook.react.bridge.ReactContext;

/**
 * The React Native camera player's video view callback: the render surface the view made goes to
 * the device's camera, so the stream shows in it.
 */
public class TRCTCreateVideoViewCallback extends AbsVideoViewCallback {

    private final String devId;

    public TRCTCreateVideoViewCallback(String devId, ReactContext reactContext, IThingIPCDpHelper dpHelper) {
        this.devId = devId;
    }

    @Override
    public void onCreated(Object view) {
        RNCameraLinker.getInstance().bindView2Camera(devId, view);
    }
}
