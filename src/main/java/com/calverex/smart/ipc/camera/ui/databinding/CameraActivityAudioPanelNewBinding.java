/*
 * Wraps the newer audio panel layout, which has a TextView as a second required child beside the
 * VideoPlayerController. Each inflate overload loads that layout and hands the root to bind. bind
 * checks the children in field order and stops at the first one that is absent, reporting its
 * resource name in a NullPointerException; otherwise it builds the wrapper.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.videoplayer.VideoPlayerController;

public final class CameraActivityAudioPanelNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final VideoPlayerController audioPlayerController;

  @NonNull
  public final TextView ivVideoToCloud;

  private CameraActivityAudioPanelNewBinding(@NonNull RelativeLayout rootView,
      @NonNull VideoPlayerController audioPlayerController, @NonNull TextView ivVideoToCloud) {
    this.rootView = rootView;
    this.audioPlayerController = audioPlayerController;
    this.ivVideoToCloud = ivVideoToCloud;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraActivityAudioPanelNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraActivityAudioPanelNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This loads the new panel layout, so the ids checked in bind must exist in it; inflating the
    // older panel layout here would fail on iv_video_to_cloud.
    View root = inflater.inflate(R.layout.camera_activity_audio_panel_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraActivityAudioPanelNewBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.audio_player_controller;
      VideoPlayerController audioPlayerController = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerController == null) {
        break missingId;
      }

      // This is reached only once the player controller has been found, so a layout missing both
      // views reports the controller's id, since that one is checked first.
      id = R.id.iv_video_to_cloud;
      TextView ivVideoToCloud = ViewBindings.findChildViewById(rootView, id);
      if (ivVideoToCloud == null) {
        break missingId;
      }

      return new CameraActivityAudioPanelNewBinding((RelativeLayout) rootView, audioPlayerController,
          ivVideoToCloud);
    }
    // getResourceName yields the package:type/entry form, so the message names the view by its
    // resource entry rather than by a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
