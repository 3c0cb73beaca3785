/*
 * Provides a React Native view manager that creates a ThingCameraView, forwards its taps to
 * JavaScript as didTapVideoView events, and ties it to a cloud camera for the device whose ID is
 * in the current activity's intent. createViewInstance builds the view, subscribes to the host
 * lifecycle, then calls initCamera, which defers video setup through the native modules queue onto
 * the UI queue. Host resume and pause are passed to the most recently created view.
 */
package com.calverex.smart.rnplugin.trctthingcameraplayer;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.IRegistorIOTCListener;
import com.calverex.smart.camera.ipccamerasdk.cloud.IThingCloudCamera;
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.ipc.camera.rnpanel.RNThingCameraManager;
import com.calverex.smart.panel.reactnative.utils.TRCTCommonUtil;

public class TRCTThingCameraPlayer extends SimpleViewManager<ThingCameraView> implements ITRCTThingCameraPlayerSpec<ThingCameraView> , LifecycleEventListener {

    public static final String EXTRA_DEVID = "devId";
    private IThingCloudCamera mThingSmartCameraCloud;
    /**
     * Holds only the latest view; each createViewInstance overwrites it, so lifecycle calls reach
     * only the newest one.
     */
    private ThingCameraView videoView;

    @Override
    public String getName() {
        // The registered name is the Base64 decode of this constant, turned into a String with the
        // platform default charset.
        String rawName2 ="VFlSQ1RUdXlhQ2FtZXJhUGxheWVy";
        byte[] bytes = Base64.decode(rawName2, Base64.DEFAULT);
        return new String(bytes);
    }

    private void initCamera(ThemedReactContext context, final ThingCameraView view) {

        Activity activity = context.getCurrentActivity();
        // Without an activity or a devId extra no cloud camera is created and the view stays
        // without video.
        if (activity == null || activity.getIntent().getStringExtra(EXTRA_DEVID) == null) {
            return;
        }

        mThingSmartCameraCloud = RNThingCameraManager.getInstance().createCloudCamera();

        // Hop to the native modules queue, then create the video view on the UI queue
        Runnable runnableService = new Runnable() {
            @Override
            public void run() {
                context.runOnUiQueueThread(new Runnable() {
                    @Override
                    public void run() {

                        if (view != null) {

                            String devId = activity.getIntent().getStringExtra(EXTRA_DEVID);
                            // The earlier check rejected only null; an empty ID skips
                            // createVideoView but the created-view lookup still runs.
                            if(!TextUtils.isEmpty(devId)){
                                view.createVideoView(devId);
                            }


                            Object videoView = view.createdView();
                            // Only a created view implementing IRegistorIOTCListener is handed to
                            // the cloud camera; otherwise nothing is connected.
                            if (videoView instanceof IRegistorIOTCListener) {
                                mThingSmartCameraCloud.generateCloudCameraView((IRegistorIOTCListener) videoView);
                            }
                        }
                    }
                });
            }
        };
        context.runOnNativeModulesQueueThread(runnableService);
    }

    @Override
    protected ThingCameraView createViewInstance(ThemedReactContext reactContext) {

        videoView = new ThingCameraView(reactContext);
        videoView.setViewCallback(new AbsVideoViewCallback() {
            @Override
            public void videoViewClick() {
                super.videoViewClick();
                TRCTCommonUtil.sendEvent(reactContext, "didTapVideoView", null);
            }
        });

        // Registered before initCamera, so resume and pause reach this view even when initCamera
        // returns early.
        reactContext.addLifecycleEventListener(this);
        initCamera(reactContext, videoView);

        return videoView;
    }

    @Override
    public void onHostResume() {
        if (videoView != null) {
            videoView.onResume();
        }
    }

    @Override
    public void onHostPause() {
        if (videoView != null) {
            videoView.onPause();
        }
    }

    @Override
    public void onHostDestroy() {

    }
}
