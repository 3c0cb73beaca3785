/*
 * Provides a React Native view that shows a ThingCameraView for camera message media. Each
 * createViewInstance call stores the themed context and the new view in fields and subscribes this
 * manager to host lifecycle events. It also hooks a callback so the camera object reported when
 * the video view is created goes to the RNThingCameraManager singleton. The doubleClick and
 * rotateZ props pass through to the view, and host resume and pause are forwarded to the most
 * recently created view.
 */
package com.calverex.smart.rnplugin.trctcameramessagemediaplayermanager;

import androidx.annotation.NonNull;

import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.calverex.smart.camera.middleware.widget.AbsVideoViewCallback;
import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.ipc.camera.rnpanel.RNThingCameraManager;

public class TRCTCameraMessageMediaPlayerManager extends SimpleViewManager<ThingCameraView> implements ITRCTCameraMessageMediaPlayerManagerSpec<ThingCameraView>, LifecycleEventListener {

  /**
   * Holds only the latest view, so onHostResume and onHostPause act on it and on no earlier
   * instance.
   */
  private ThingCameraView cameraView;
  private ReactContext mReactContext;

  @NonNull
  @Override
  public String getName() {
    return "TYRCTCameraMessageMediaPlayerManager";
  }

  public ReactContext getReactApplicationContext() {
    return mReactContext;
  }

  @Override
  protected ThingCameraView createViewInstance(@NonNull ThemedReactContext themedReactContext) {
    mReactContext = themedReactContext;
    themedReactContext.addLifecycleEventListener(this);
    cameraView = new ThingCameraView(mReactContext);
    bindCameraView(mReactContext, cameraView);
    return cameraView;
  }

  private void bindCameraView(ReactContext mReactContext, ThingCameraView cameraView) {
    cameraView.setViewCallback(new AbsVideoViewCallback() {
      @Override
      public void onCreated(Object camera) {
        RNThingCameraManager.getInstance().setCloudVideo2CameraP2P(camera);
      }
    });
    // The callback is installed before the video view is created, so it is already in place when
    // creation reports a camera.
    cameraView.createVideoView(2);
  }

  @ReactProp(name = "doubleClick")
  @Override
  public void setDoubleClick(ThingCameraView view, boolean doubleClick) {
    if (view != null) {
      view.setCameraViewDoubleClickEnable(doubleClick);
    }
  }

  @ReactProp(name = "rotateZ")
  @Override
  public void setRotateZ(ThingCameraView view, float rotateZ) {
    if (view != null) {
      view.setRotateAngle(rotateZ);
    }
  }

  @Override
  public void onHostResume() {
    if (cameraView != null) {
      cameraView.onResume();

    }
  }

  @Override
  public void onHostPause() {
    if (cameraView != null) {
      cameraView.onPause();
    }
  }

  @Override
  public void onHostDestroy() {

  }
}
