/*
 * Receives callbacks for one P2P camera instance and turns them into state changes and outgoing
 * events. Decoded frames trigger a one-time silent snapshot, close pending preview-timing trackers
 * and, for frames of type -1, emit a "video_timestamp" event to JavaScript on the UI thread. Any
 * session status change is handled as a connection failure that clears the RNConnectConfig flags
 * and disconnects the camera. The config object is the one the owning holder exposes, so flag
 * changes made here are what other code reads through it.
 */
package com.calverex.smart.ipc.camera.rnpanel.multicamera;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.camera.base.model.ThingCameraObjectManager;
import com.calverex.smart.camera.camerasdk.bean.ThingVideoFrameInfo;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.AbsP2pCameraListener;
import com.calverex.smart.camera.middleware.p2p.IThingSmartCameraP2P;
import com.calverex.smart.camera.utils.IPCCameraUtils;
import com.calverex.smart.camera.utils.L;
import com.calverex.smart.camera.utils.event.CameraEventSender;
import com.calverex.smart.camera.utils.event.model.CameraNotifyModel;
import com.calverex.smart.ipc.panel.api.AbsCameraEventReportService;
import com.calverex.smart.ipc.panel.api.bean.TrackEventOut;

import java.nio.ByteBuffer;

/**
 * 给每个Camera实例设置事件，保存状态
 */
public class RNP2PCameraListener extends AbsP2pCameraListener {

    private ReactApplicationContext context;
    private IThingSmartCameraP2P mP2PCamera;
    private String devId;
    private RNConnectConfig config;
    private int cameraHashCode;
    private AbsCameraEventReportService eventReportService;

    public RNP2PCameraListener(ReactApplicationContext context, IThingSmartCameraP2P cameraP2P, String devId, RNConnectConfig config) {
        this.context = context;
        this.mP2PCamera = cameraP2P;
        this.devId = devId;
        this.config = config;
        // The identity hash tags every CameraEventSender event with this camera instance, so
        // events from several instances of one device can be told apart.
        cameraHashCode = System.identityHashCode(mP2PCamera);
        // The service lookup may return null, so each later use checks for it.
        eventReportService = (AbsCameraEventReportService) MicroServiceManager.getInstance().findServiceByInterface(AbsCameraEventReportService.class.getName());
    }

    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height, int nFrameRate, int nIsKeyFrame, long timestamp, long nProgress, long nDuration, Object camera) {

    }

    @Override
    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, ThingVideoFrameInfo videoInfo, Object camera) {
        // Fires once per armed flag and only for non-cloud playback: clearing isDefaultSnap below
        // stops a snapshot on every following frame.
        if (!(config.getCloud()) && mP2PCamera != null && devId != null
                && config.isDefaultSnap()) {
            mP2PCamera.snapshotSilence(IPCCameraUtils.silenceSnapshotPath(devId), "thing_camera.jpg");
            config.setDefaultSnap(false);
        }

        if (eventReportService != null) {
            // Either the start or the return preview-timing event being pending is enough to
            // report the pair.
            if (eventReportService.containsEvent("device RN Preview outflow time") || eventReportService.containsEvent("return device RN Preview outflow time")) {
                eventReportService.trackEventOut(TrackEventOut.create(devId, "device RN Preview outflow time", "return device RN Preview outflow time"));
            }
        }

        // Without a current activity there is nowhere to post the UI work, so neither the success
        // event nor the JS event is sent.
        if (context != null && context.getCurrentActivity() != null) {
            if (videoInfo != null && videoInfo.getType() == -1) {
                CameraEventSender.sendSuccessEvent(devId, CameraNotifyModel.ACTION.CLOUD_VIDEO, CameraNotifyModel.SUB_ACTION.VIDEO_INFO, videoInfo.getTimeStamp(), cameraHashCode);
                // Building and emitting the JS map is posted to the UI thread, while the success
                // event above is sent on the calling thread.
                context.getCurrentActivity().runOnUiThread(() -> {
                    WritableMap eventParams = Arguments.createMap();
                    eventParams.putString("timestamp", videoInfo.getTimeStamp() + "");
                    eventParams.putInt("width", videoInfo.getWidth());
                    eventParams.putInt("height", videoInfo.getHeight());
                    eventParams.putInt("codecId", videoInfo.getCodecId());
                    eventParams.putString("devId", devId);
                    L.d("RNP2PCameraListener", videoInfo.toString());
                    sendEvent(context, "video_timestamp", eventParams);
                });
            }
        }
    }


    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
        // The failure event is sent whatever sessionStatus is, carrying the raw value as its code.
        CameraEventSender.sendFailEvent(devId, CameraNotifyModel.ACTION.SESSION, CameraNotifyModel.SUB_ACTION.START, String.valueOf(sessionStatus), "connect failure", cameraHashCode);
        if (mP2PCamera != null) {
            // All three flags are cleared before disconnecting so readers of the shared config see
            // the session as idle.
            config.setRequesting(false);
            config.setPlaying(false);
            config.setPlaybacking(false);
            mP2PCamera.disconnect(null);
            ThingCameraObjectManager.getInstance().updatePlayStatus(devId, false);
        }
    }


    private void sendEvent(ReactContext reactContext,
                           String eventName,
                           WritableMap params) {
        if (reactContext == null) {
            L.i("RNMultiCameraImpl", "reactContext==null");
        } else {
            // Events go out through RCTDeviceEventEmitter, so JS listeners subscribe by eventName,
            // here "video_timestamp".
            reactContext
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(eventName, params);
        }
    }
}
