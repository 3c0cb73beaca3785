/*
 * Wraps the doorbell panel screen, which has a RelativeLayout root. Its children include the
 * camera video view, a loading view, a screen operate layout, a control board, a controller
 * toolbar, full-screen and back buttons and a Wi-Fi signal label. An included top toolbar is
 * exposed as its own nested binding rather than as a raw view. inflate always ends in bind, which
 * resolves twelve children by id and takes the root itself as the panel field. The first missing
 * child ends the lookup with a NullPointerException naming its id.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.uiview.loading.CameraLoadingView;
import com.calverex.smart.camera.uiview.view.CameraControllerToolBar;
import com.calverex.smart.camera.uiview.view.CameraScreenOperateLayout;
import com.calverex.smart.ipc.camera.doorbellpanel.widget.ControlBoardLayout;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraActivityDoorbelPanelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This holds a nested binding, not a view, so the toolbar's own children are reached through
   * this object rather than through fields on this class.
   */
  @NonNull
  public final CameraBaseToolbarTopViewBinding actionBarLayout;

  @NonNull
  public final CameraScreenOperateLayout cameraScreenOperateLayout;

  @NonNull
  public final ThingCameraView cameraVideoView;

  @NonNull
  public final ControlBoardLayout contorllerPanel;

  @NonNull
  public final ImageView ivCameraBack;

  @NonNull
  public final ImageView ivFullScreen;

  @NonNull
  public final CameraLoadingView lvVideoLoading;

  @NonNull
  public final RelativeLayout previewView;

  @NonNull
  public final CameraControllerToolBar rlCameraControllerToolBar;

  @NonNull
  public final RelativeLayout rlCameraFullTopBar;

  /**
   * This refers to the same RelativeLayout object as rootView, so reading it or calling getRoot
   * gives the same view.
   */
  @NonNull
  public final RelativeLayout rlCameraPanel;

  @NonNull
  public final RelativeLayout rlController;

  @NonNull
  public final TextView tvWifiSignal;

  private CameraActivityDoorbelPanelBinding(@NonNull RelativeLayout rootView,
      @NonNull CameraBaseToolbarTopViewBinding actionBarLayout,
      @NonNull CameraScreenOperateLayout cameraScreenOperateLayout,
      @NonNull ThingCameraView cameraVideoView, @NonNull ControlBoardLayout contorllerPanel,
      @NonNull ImageView ivCameraBack, @NonNull ImageView ivFullScreen,
      @NonNull CameraLoadingView lvVideoLoading, @NonNull RelativeLayout previewView,
      @NonNull CameraControllerToolBar rlCameraControllerToolBar,
      @NonNull RelativeLayout rlCameraFullTopBar, @NonNull RelativeLayout rlCameraPanel,
      @NonNull RelativeLayout rlController, @NonNull TextView tvWifiSignal) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.cameraScreenOperateLayout = cameraScreenOperateLayout;
    this.cameraVideoView = cameraVideoView;
    this.contorllerPanel = contorllerPanel;
    this.ivCameraBack = ivCameraBack;
    this.ivFullScreen = ivFullScreen;
    this.lvVideoLoading = lvVideoLoading;
    this.previewView = previewView;
    this.rlCameraControllerToolBar = rlCameraControllerToolBar;
    this.rlCameraFullTopBar = rlCameraFullTopBar;
    this.rlCameraPanel = rlCameraPanel;
    this.rlController = rlController;
    this.tvWifiSignal = tvWifiSignal;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraActivityDoorbelPanelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflating without a parent leaves the root without container layout params until the caller
    // attaches it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraActivityDoorbelPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes layout params here; the root is added to it below only when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.camera_activity_doorbel_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraActivityDoorbelPanelBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // The include is found as a plain View and only afterwards passed to the nested bind, so a
      // missing include breaks out here before the nested binding is attempted.
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }
      // If the nested bind throws, that exception comes from this call, and the error at the
      // bottom of this method is not reached.
      CameraBaseToolbarTopViewBinding binding_actionBarLayout = CameraBaseToolbarTopViewBinding.bind(actionBarLayout);

      id = R.id.camera_screen_operate_layout;
      CameraScreenOperateLayout cameraScreenOperateLayout = ViewBindings.findChildViewById(rootView, id);
      if (cameraScreenOperateLayout == null) {
        break missingId;
      }

      id = R.id.camera_video_view;
      ThingCameraView cameraVideoView = ViewBindings.findChildViewById(rootView, id);
      if (cameraVideoView == null) {
        break missingId;
      }

      id = R.id.contorller_panel;
      ControlBoardLayout contorllerPanel = ViewBindings.findChildViewById(rootView, id);
      if (contorllerPanel == null) {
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

      id = R.id.lv_video_loading;
      CameraLoadingView lvVideoLoading = ViewBindings.findChildViewById(rootView, id);
      if (lvVideoLoading == null) {
        break missingId;
      }

      id = R.id.previewView;
      RelativeLayout previewView = ViewBindings.findChildViewById(rootView, id);
      if (previewView == null) {
        break missingId;
      }

      id = R.id.rl_camera_controller_tool_bar;
      CameraControllerToolBar rlCameraControllerToolBar = ViewBindings.findChildViewById(rootView, id);
      if (rlCameraControllerToolBar == null) {
        break missingId;
      }

      id = R.id.rl_camera_full_top_bar;
      RelativeLayout rlCameraFullTopBar = ViewBindings.findChildViewById(rootView, id);
      if (rlCameraFullTopBar == null) {
        break missingId;
      }

      // There is no lookup for the panel because it is the root itself, and findChildViewById
      // searches only beneath the root; id is left unchanged, so a later failure still reports a
      // child's id.
      RelativeLayout rlCameraPanel = (RelativeLayout) rootView;

      id = R.id.rl_controller;
      RelativeLayout rlController = ViewBindings.findChildViewById(rootView, id);
      if (rlController == null) {
        break missingId;
      }

      id = R.id.tv_wifi_signal;
      TextView tvWifiSignal = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiSignal == null) {
        break missingId;
      }

      // Twelve lookups plus the root supply the thirteen public fields, with rootView and
      // rlCameraPanel given the same object.
      return new CameraActivityDoorbelPanelBinding((RelativeLayout) rootView, binding_actionBarLayout,
          cameraScreenOperateLayout, cameraVideoView, contorllerPanel, ivCameraBack, ivFullScreen,
          lvVideoLoading, previewView, rlCameraControllerToolBar, rlCameraFullTopBar, rlCameraPanel,
          rlController, tvWifiSignal);
    }
    // For example, if only tv_wifi_signal is absent, the eleven lookups before it pass, id ends as
    // R.id.tv_wifi_signal, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
