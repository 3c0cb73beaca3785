/*
 * Connects the views of the camera_include_video_panel layout to typed fields under a
 * ConstraintLayout root. The fields are a LoadingImageView, two ImageViews, a RelativeLayout, a
 * ThingCameraView and a VideoPlayerController. A call to inflate builds the tree and passes it to
 * bind, which resolves six children by ID in order. The root also fills the videoPanel field
 * without any lookup. Any absent child makes bind throw with the child's resource name.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.uiview.loading.LoadingImageView;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.videoplayer.VideoPlayerController;

public final class CameraIncludeVideoPanelBinding implements ViewBinding {
  /**
   * getRoot returns this field. It refers to the same object as videoPanel.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LoadingImageView cameraLoadingImg;

  @NonNull
  public final ImageView cameraStopImg;

  @NonNull
  public final RelativeLayout cameraVideoRl;

  @NonNull
  public final ThingCameraView cameraVideoView;

  /**
   * This field is set from the root by a cast rather than by a search, so it never triggers the
   * missing-ID path.
   */
  @NonNull
  public final ConstraintLayout videoPanel;

  @NonNull
  public final VideoPlayerController videoPlayerController;

  @NonNull
  public final ImageView videoStatus;

  /**
   * The constructor is private; bind supplies the root twice, once as rootView and once as
   * videoPanel.
   */
  private CameraIncludeVideoPanelBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingImageView cameraLoadingImg, @NonNull ImageView cameraStopImg,
      @NonNull RelativeLayout cameraVideoRl, @NonNull ThingCameraView cameraVideoView,
      @NonNull ConstraintLayout videoPanel,
      @NonNull VideoPlayerController videoPlayerController, @NonNull ImageView videoStatus) {
    this.rootView = rootView;
    this.cameraLoadingImg = cameraLoadingImg;
    this.cameraStopImg = cameraStopImg;
    this.cameraVideoRl = cameraVideoRl;
    this.cameraVideoView = cameraVideoView;
    this.videoPanel = videoPanel;
    this.videoPlayerController = videoPlayerController;
    this.videoStatus = videoStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent or attachment, leaving the caller to place the root.
   */
  @NonNull
  public static CameraIncludeVideoPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraIncludeVideoPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters. Attaching, when requested, is done below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.camera_include_video_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraIncludeVideoPanelBinding bind(@NonNull View rootView) {
    int id;
    // Each child lookup first writes its ID to id, so a break leaves the failing ID for the
    // message below.
    missingId: {
      id = R.id.camera_loading_img;
      LoadingImageView cameraLoadingImg = ViewBindings.findChildViewById(rootView, id);
      if (cameraLoadingImg == null) {
        break missingId;
      }

      id = R.id.camera_stop_img;
      ImageView cameraStopImg = ViewBindings.findChildViewById(rootView, id);
      if (cameraStopImg == null) {
        break missingId;
      }

      id = R.id.camera_video_rl;
      RelativeLayout cameraVideoRl = ViewBindings.findChildViewById(rootView, id);
      if (cameraVideoRl == null) {
        break missingId;
      }

      id = R.id.camera_video_view;
      ThingCameraView cameraVideoView = ViewBindings.findChildViewById(rootView, id);
      if (cameraVideoView == null) {
        break missingId;
      }

      // The root view itself is the video panel
      ConstraintLayout videoPanel = (ConstraintLayout) rootView;

      // The controller is searched only after the four camera views have been found. Assigning the
      // result to VideoPlayerController throws ClassCastException if the view with this ID has
      // another type.
      id = R.id.video_player_controller;
      VideoPlayerController videoPlayerController = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerController == null) {
        break missingId;
      }

      id = R.id.video_status;
      ImageView videoStatus = ViewBindings.findChildViewById(rootView, id);
      if (videoStatus == null) {
        break missingId;
      }

      // By this point every lookup has succeeded; the root has already passed the same
      // ConstraintLayout cast when videoPanel was set.
      return new CameraIncludeVideoPanelBinding((ConstraintLayout) rootView, cameraLoadingImg,
          cameraStopImg, cameraVideoRl, cameraVideoView, videoPanel, videoPlayerController,
          videoStatus);
    }
    // For example, if the player controller is absent, id is R.id.video_player_controller, and the
    // exception names that resource even though video_status was never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
