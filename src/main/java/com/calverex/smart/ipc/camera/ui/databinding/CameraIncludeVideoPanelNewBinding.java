/*
 * Binds the inflated camera_include_video_panel_new layout and holds typed references to its
 * ConstraintLayout root and to fifteen required child views. Callers either inflate the layout
 * through one of the two inflate overloads or pass an already inflated view to bind. Both paths
 * end in bind, which looks up every required child by ID and builds an instance only when all of
 * them are present. The fields are final and set once in the private constructor, so a binding
 * never changes which views it points to after bind returns.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.uiview.loading.LoadingImageView;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.videoplayer.VideoPlayerController;

public final class CameraIncludeVideoPanelNewBinding implements ViewBinding {
  /**
   * Root of the inflated layout. The same object is also exposed publicly as videoPanel, because
   * bind casts the root view for both fields.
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

  @NonNull
  public final ConstraintLayout clPlayBar;

  @NonNull
  public final ConstraintLayout clVideoPullError;

  @NonNull
  public final ImageView ivMediaController;

  @NonNull
  public final ImageView ivVideoAudioMute;

  @NonNull
  public final ImageView ivVideoFullScreen;

  @NonNull
  public final ImageView ivVideoPullError;

  @NonNull
  public final TextView ivVideoToCloud;

  @NonNull
  public final LinearLayout llDownloadStatus;

  @NonNull
  public final TextView tvDownloadCancel;

  @NonNull
  public final TextView tvDownloadProgress;

  /**
   * Not a child lookup: bind assigns the root view itself here, so this is the same object that
   * getRoot returns.
   */
  @NonNull
  public final ConstraintLayout videoPanel;

  @NonNull
  public final VideoPlayerController videoPlayerController;

  private CameraIncludeVideoPanelNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LoadingImageView cameraLoadingImg, @NonNull ImageView cameraStopImg,
      @NonNull RelativeLayout cameraVideoRl, @NonNull ThingCameraView cameraVideoView,
      @NonNull ConstraintLayout clPlayBar, @NonNull ConstraintLayout clVideoPullError,
      @NonNull ImageView ivMediaController, @NonNull ImageView ivVideoAudioMute,
      @NonNull ImageView ivVideoFullScreen, @NonNull ImageView ivVideoPullError,
      @NonNull TextView ivVideoToCloud, @NonNull LinearLayout llDownloadStatus,
      @NonNull TextView tvDownloadCancel, @NonNull TextView tvDownloadProgress,
      @NonNull ConstraintLayout videoPanel, @NonNull VideoPlayerController videoPlayerController) {
    this.rootView = rootView;
    this.cameraLoadingImg = cameraLoadingImg;
    this.cameraStopImg = cameraStopImg;
    this.cameraVideoRl = cameraVideoRl;
    this.cameraVideoView = cameraVideoView;
    this.clPlayBar = clPlayBar;
    this.clVideoPullError = clVideoPullError;
    this.ivMediaController = ivMediaController;
    this.ivVideoAudioMute = ivVideoAudioMute;
    this.ivVideoFullScreen = ivVideoFullScreen;
    this.ivVideoPullError = ivVideoPullError;
    this.ivVideoToCloud = ivVideoToCloud;
    this.llDownloadStatus = llDownloadStatus;
    this.tvDownloadCancel = tvDownloadCancel;
    this.tvDownloadProgress = tvDownloadProgress;
    this.videoPanel = videoPanel;
    this.videoPlayerController = videoPlayerController;
  }

  /**
   * Returns the ConstraintLayout root, the single view a caller places in its own hierarchy to
   * show this panel.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root's layout parameters from the XML are
   * not applied.
   */
  @NonNull
  public static CameraIncludeVideoPanelNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraIncludeVideoPanelNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. The parent only supplies LayoutParams,
    // and the returned view is the layout root rather than the parent; attaching is done by hand
    // on the next lines.
    View root = inflater.inflate(R.layout.camera_include_video_panel_new, parent, false);
    if (attachToParent) {
      // When attachToParent is true the parent must be non-null, since it is dereferenced here; a
      // null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child with ViewBindings.findChildViewById, which searches beneath the
   * root but not the root itself. It then casts the root to ConstraintLayout, which throws
   * ClassCastException for any other root type.
   */
  @NonNull
  public static CameraIncludeVideoPanelNewBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labelled block with id still holding the ID that
    // failed, so the error below names the first missing view in lookup order. For example, if
    // camera_stop_img is absent, lookup stops there and camera_video_rl and every later ID are
    // never searched.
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

      id = R.id.cl_play_bar;
      ConstraintLayout clPlayBar = ViewBindings.findChildViewById(rootView, id);
      if (clPlayBar == null) {
        break missingId;
      }

      id = R.id.cl_video_pull_error;
      ConstraintLayout clVideoPullError = ViewBindings.findChildViewById(rootView, id);
      if (clVideoPullError == null) {
        break missingId;
      }

      id = R.id.iv_media_controller;
      ImageView ivMediaController = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaController == null) {
        break missingId;
      }

      id = R.id.iv_video_audio_mute;
      ImageView ivVideoAudioMute = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoAudioMute == null) {
        break missingId;
      }

      id = R.id.iv_video_full_screen;
      ImageView ivVideoFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoFullScreen == null) {
        break missingId;
      }

      id = R.id.iv_video_pull_error;
      ImageView ivVideoPullError = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoPullError == null) {
        break missingId;
      }

      id = R.id.iv_video_to_cloud;
      TextView ivVideoToCloud = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoToCloud == null) {
        break missingId;
      }

      id = R.id.ll_download_status;
      LinearLayout llDownloadStatus = ViewBindings.findChildViewById(rootView, id);
      if (llDownloadStatus == null) {
        break missingId;
      }

      id = R.id.tv_download_cancel;
      TextView tvDownloadCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadCancel == null) {
        break missingId;
      }

      id = R.id.tv_download_progress;
      TextView tvDownloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadProgress == null) {
        break missingId;
      }

      // The root view fills the videoPanel field by a cast instead of a search, because
      // findChildViewById looks only below the root.
      ConstraintLayout videoPanel = (ConstraintLayout) rootView;

      id = R.id.video_player_controller;
      VideoPlayerController videoPlayerController = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerController == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The root is passed twice, once as
      // rootView and once as videoPanel.
      return new CameraIncludeVideoPanelNewBinding((ConstraintLayout) rootView, cameraLoadingImg,
          cameraStopImg, cameraVideoRl, cameraVideoView, clPlayBar, clVideoPullError,
          ivMediaController, ivVideoAudioMute, ivVideoFullScreen, ivVideoPullError, ivVideoToCloud,
          llDownloadStatus, tvDownloadCancel, tvDownloadProgress, videoPanel, videoPlayerController);
    }
    // Converts the failed numeric ID to its resource name, so the exception message shows a
    // package:id/name string rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
