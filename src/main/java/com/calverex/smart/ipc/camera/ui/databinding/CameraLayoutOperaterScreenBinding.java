/*
 * Wraps an inflated operator-screen tree whose root is a RelativeLayout, and exposes its mute,
 * play, speak, playback-operate, ruler and quality views as fields. Callers either call inflate,
 * which builds the tree and hands it to bind, or call bind on a tree they already have. bind looks
 * up each child by id in a fixed order and stops at the first one that is absent, throwing with
 * that id's resource name. The constructor runs only after every view has been found, so no field
 * is ever left null.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.uiview.loading.LoadingImageViewButton;
import com.calverex.smart.camera.uiview.loading.LoadingTextView;
import com.calverex.smart.camera.uiview.timerrulerview.OldTimebarView;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraLayoutOperaterScreenBinding implements ViewBinding {
  /**
   * Same object as rlCameraFullOperator, because bind casts the root itself to fill both.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LoadingImageViewButton ivCameraMutePreviewScreen;

  @NonNull
  public final ImageView ivCameraPlayScreen;

  @NonNull
  public final ImageView ivCameraSpeakScreen;

  @NonNull
  public final RelativeLayout llPlaybackOperate;

  @NonNull
  public final RelativeLayout rlCameraFullOperator;

  @NonNull
  public final OldTimebarView rvRulerScreen;

  @NonNull
  public final LoadingTextView tvQuality;

  /**
   * Private, so instances come only from bind, which has already checked every argument.
   */
  private CameraLayoutOperaterScreenBinding(@NonNull RelativeLayout rootView,
      @NonNull LoadingImageViewButton ivCameraMutePreviewScreen,
      @NonNull ImageView ivCameraPlayScreen, @NonNull ImageView ivCameraSpeakScreen,
      @NonNull RelativeLayout llPlaybackOperate, @NonNull RelativeLayout rlCameraFullOperator,
      @NonNull OldTimebarView rvRulerScreen, @NonNull LoadingTextView tvQuality) {
    this.rootView = rootView;
    this.ivCameraMutePreviewScreen = ivCameraMutePreviewScreen;
    this.ivCameraPlayScreen = ivCameraPlayScreen;
    this.ivCameraSpeakScreen = ivCameraSpeakScreen;
    this.llPlaybackOperate = llPlaybackOperate;
    this.rlCameraFullOperator = rlCameraFullOperator;
    this.rvRulerScreen = rvRulerScreen;
    this.tvQuality = tvQuality;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent, so the root gets no layout params from a parent and stays detached.
   */
  @NonNull
  public static CameraLayoutOperaterScreenBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraLayoutOperaterScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching, so the parent only supplies layout params during inflation
    // and the add is done explicitly below. A true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.camera_layout_operater_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraLayoutOperaterScreenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup writes its id first, so a break leaves id naming the missing view. For example,
    // if mute and play are found but the speak view is not, id holds R.id.iv_camera_speak_screen.
    missingId: {
      id = R.id.iv_camera_mute_preview_screen;
      LoadingImageViewButton ivCameraMutePreviewScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraMutePreviewScreen == null) {
        break missingId;
      }

      id = R.id.iv_camera_play_screen;
      ImageView ivCameraPlayScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraPlayScreen == null) {
        break missingId;
      }

      id = R.id.iv_camera_speak_screen;
      ImageView ivCameraSpeakScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraSpeakScreen == null) {
        break missingId;
      }

      id = R.id.ll_playback_operate;
      RelativeLayout llPlaybackOperate = ViewBindings.findChildViewById(rootView, id);
      if (llPlaybackOperate == null) {
        break missingId;
      }

      // The root is not searched for, since child lookup covers only descendants. It is cast
      // directly, and a root that is not a RelativeLayout throws ClassCastException.
      RelativeLayout rlCameraFullOperator = (RelativeLayout) rootView;

      id = R.id.rv_ruler_screen;
      OldTimebarView rvRulerScreen = ViewBindings.findChildViewById(rootView, id);
      if (rvRulerScreen == null) {
        break missingId;
      }

      id = R.id.tv_quality;
      LoadingTextView tvQuality = ViewBindings.findChildViewById(rootView, id);
      if (tvQuality == null) {
        break missingId;
      }

      return new CameraLayoutOperaterScreenBinding((RelativeLayout) rootView,
          ivCameraMutePreviewScreen, ivCameraPlayScreen, ivCameraSpeakScreen, llPlaybackOperate,
          rlCameraFullOperator, rvRulerScreen, tvQuality);
    }
    // Reached only through a break. getResourceName turns the id into a name of the form
    // package:id/entry, such as one ending in id/iv_camera_speak_screen in the example above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
