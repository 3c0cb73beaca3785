/*
 * Wraps the audio panel layout, whose root is a RelativeLayout, and exposes its one
 * VideoPlayerController child as a field. Both inflate overloads lead into bind, which looks the
 * child up by id. bind either builds the wrapper or throws an error naming the missing id. getRoot
 * returns the inflated root so a caller can show it or add it to a hierarchy.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.messagecenter.videoplayer.VideoPlayerController;

public final class CameraActivityAudioPanelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final VideoPlayerController audioPlayerController;

  private CameraActivityAudioPanelBinding(@NonNull RelativeLayout rootView,
      @NonNull VideoPlayerController audioPlayerController) {
    this.rootView = rootView;
    this.audioPlayerController = audioPlayerController;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraActivityAudioPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraActivityAudioPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view by hand below lets the parent supply layout params
    // without the inflater attaching it, but attachToParent true requires a non-null parent
    // because addView is called on it.
    View root = inflater.inflate(R.layout.camera_activity_audio_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraActivityAudioPanelBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // The id is assigned before the lookup so that, after a break, it still holds the id of the
      // view that was not found.
      id = R.id.audio_player_controller;
      VideoPlayerController audioPlayerController = ViewBindings.findChildViewById(rootView, id);
      if (audioPlayerController == null) {
        break missingId;
      }

      // The root passed in must be a RelativeLayout, or this cast throws.
      return new CameraActivityAudioPanelBinding((RelativeLayout) rootView, audioPlayerController);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
