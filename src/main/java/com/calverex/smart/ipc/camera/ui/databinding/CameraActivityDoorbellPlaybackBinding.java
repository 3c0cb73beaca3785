/*
 * Binds the children of the camera_activity_doorbell_playback layout to final fields, including a
 * nested toolbar binding for action_bar_layout. Callers inflate through either inflate method or
 * pass an existing root to bind, and both inflate paths end in bind. bind checks each id in a
 * fixed order and fails with a NullPointerException that names the first missing resource. The
 * binding is constructed only when all children exist and the root is a RelativeLayout.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.uiview.loading.CameraLoadingView;
import com.calverex.smart.camera.uiview.loading.LoadingImageViewButton;
import com.calverex.smart.camera.uiview.view.DrawableTextView;
import com.calverex.smart.ipc.camera.ui.R;

/**
 * The fields are set once by the private constructor and keep pointing at the views found at bind
 * time.
 */
public final class CameraActivityDoorbellPlaybackBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A binding for the toolbar layout rather than a view; its root and children are reached through
   * it. It is built by CameraBaseToolbarTopViewBinding.bind during this class's bind.
   */
  @NonNull
  public final CameraBaseToolbarTopViewBinding actionBarLayout;

  @NonNull
  public final DrawableTextView dtvMonth;

  @NonNull
  public final DrawableTextView dtvNoData;

  @NonNull
  public final ImageView ivCameraBack;

  @NonNull
  public final ImageView ivFullScreen;

  @NonNull
  public final LoadingImageViewButton ivMute;

  @NonNull
  public final CameraLoadingView lvVideoLoading;

  @NonNull
  public final RelativeLayout mediaLayout;

  @NonNull
  public final RelativeLayout rlCameraFullTopBar;

  @NonNull
  public final RelativeLayout rlController;

  @NonNull
  public final RecyclerView rvRecTimer;

  @NonNull
  public final ThingCameraView tmvVideoView;

  private CameraActivityDoorbellPlaybackBinding(@NonNull RelativeLayout rootView,
      @NonNull CameraBaseToolbarTopViewBinding actionBarLayout,
      @NonNull DrawableTextView dtvMonth, @NonNull DrawableTextView dtvNoData,
      @NonNull ImageView ivCameraBack, @NonNull ImageView ivFullScreen,
      @NonNull LoadingImageViewButton ivMute, @NonNull CameraLoadingView lvVideoLoading,
      @NonNull RelativeLayout mediaLayout, @NonNull RelativeLayout rlCameraFullTopBar,
      @NonNull RelativeLayout rlController, @NonNull RecyclerView rvRecTimer,
      @NonNull ThingCameraView tmvVideoView) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.dtvMonth = dtvMonth;
    this.dtvNoData = dtvNoData;
    this.ivCameraBack = ivCameraBack;
    this.ivFullScreen = ivFullScreen;
    this.ivMute = ivMute;
    this.lvVideoLoading = lvVideoLoading;
    this.mediaLayout = mediaLayout;
    this.rlCameraFullTopBar = rlCameraFullTopBar;
    this.rlController = rlController;
    this.rvRecTimer = rvRecTimer;
    this.tmvVideoView = tmvVideoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root is neither attached nor given layout params from a container.
   */
  @NonNull
  public static CameraActivityDoorbellPlaybackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true requires a non-null parent, since parent.addView is called on it.
   */
  @NonNull
  public static CameraActivityDoorbellPlaybackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_activity_doorbell_playback, parent, false);
    // The root is added after inflation but before bind, so if bind then throws, the view stays
    // attached to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraActivityDoorbellPlaybackBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block with its id and is reported below.
    int id;
    missingId: {
      id = R.id.action_bar_layout;
      // Fetched as a plain View, because typed access comes from the nested binding created next.
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }
      // The toolbar's own bind runs at once and can throw with one of its inner ids before the
      // playback children below are checked. This changes which id a failure reports.
      CameraBaseToolbarTopViewBinding binding_actionBarLayout = CameraBaseToolbarTopViewBinding.bind(actionBarLayout);

      id = R.id.dtv_month;
      // The result is assigned to the declared type, so an id that exists on a different view
      // class throws a ClassCastException instead of the missing-id error.
      DrawableTextView dtvMonth = ViewBindings.findChildViewById(rootView, id);
      if (dtvMonth == null) {
        break missingId;
      }

      id = R.id.dtv_no_data;
      DrawableTextView dtvNoData = ViewBindings.findChildViewById(rootView, id);
      if (dtvNoData == null) {
        break missingId;
      }

      id = R.id.iv_camera_back;
      ImageView ivCameraBack = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraBack == null) {
        break missingId;
      }

      id = R.id.iv_full_screen;
      ImageView ivFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullScreen == null) {
        break missingId;
      }

      id = R.id.iv_mute;
      LoadingImageViewButton ivMute = ViewBindings.findChildViewById(rootView, id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.lv_video_loading;
      CameraLoadingView lvVideoLoading = ViewBindings.findChildViewById(rootView, id);
      if (lvVideoLoading == null) {
        break missingId;
      }

      id = R.id.media_layout;
      RelativeLayout mediaLayout = ViewBindings.findChildViewById(rootView, id);
      if (mediaLayout == null) {
        break missingId;
      }

      id = R.id.rl_camera_full_top_bar;
      RelativeLayout rlCameraFullTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlCameraFullTopBar == null) {
        break missingId;
      }

      id = R.id.rl_controller;
      RelativeLayout rlController = ViewBindings.findChildViewById(rootView, id);
      if (rlController == null) {
        break missingId;
      }

      id = R.id.rv_rec_timer;
      RecyclerView rvRecTimer = ViewBindings.findChildViewById(rootView, id);
      if (rvRecTimer == null) {
        break missingId;
      }

      id = R.id.tmv_video_view;
      ThingCameraView tmvVideoView = ViewBindings.findChildViewById(rootView, id);
      if (tmvVideoView == null) {
        break missingId;
      }

      // Reached only after the last lookup succeeds; the RelativeLayout cast is the final check,
      // on the root.
      return new CameraActivityDoorbellPlaybackBinding((RelativeLayout) rootView,
          binding_actionBarLayout, dtvMonth, dtvNoData, ivCameraBack, ivFullScreen, ivMute,
          lvVideoLoading, mediaLayout, rlCameraFullTopBar, rlController, rvRecTimer, tmvVideoView);
    }
    // getResourceName gives the full package:type/entry name of the id that failed. If
    // rv_rec_timer were absent, the message would end with that name, and the ids checked before
    // it would already have been found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
