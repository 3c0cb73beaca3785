/*
 * Binds the video player controller bar: start and end time labels and a progress SeekBar inside a
 * LinearLayout root, which is also exposed as videoOperaLl. inflate creates the views and calls
 * bind. bind finds the three children in order, then reuses the root, and throws with the resource
 * name of the first child it cannot find.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraVideoPlayerControllerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView endTime;

  @NonNull
  public final SeekBar mediaControllerProgress;

  @NonNull
  public final TextView startTime;

  /**
   * This refers to the same LinearLayout as getRoot(); it is filled from the root, not from a
   * child lookup.
   */
  @NonNull
  public final LinearLayout videoOperaLl;

  private CameraVideoPlayerControllerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView endTime, @NonNull SeekBar mediaControllerProgress,
      @NonNull TextView startTime, @NonNull LinearLayout videoOperaLl) {
    this.rootView = rootView;
    this.endTime = endTime;
    this.mediaControllerProgress = mediaControllerProgress;
    this.startTime = startTime;
    this.videoOperaLl = videoOperaLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraVideoPlayerControllerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraVideoPlayerControllerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_video_player_controller, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraVideoPlayerControllerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.end_time;
      TextView endTime = ViewBindings.findChildViewById(rootView, id);
      if (endTime == null) {
        break missingId;
      }

      // The generic lookup casts media_controller_progress to SeekBar. A view of another class
      // under this id throws ClassCastException rather than the missing-ID error.
      id = R.id.media_controller_progress;
      SeekBar mediaControllerProgress = ViewBindings.findChildViewById(rootView, id);
      if (mediaControllerProgress == null) {
        break missingId;
      }

      id = R.id.start_time;
      TextView startTime = ViewBindings.findChildViewById(rootView, id);
      if (startTime == null) {
        break missingId;
      }

      // This step sets no id and never breaks out of the block. Only end_time,
      // media_controller_progress and start_time can therefore appear in the missing-view message.
      LinearLayout videoOperaLl = (LinearLayout) rootView;

      return new CameraVideoPlayerControllerBinding((LinearLayout) rootView, endTime,
          mediaControllerProgress, startTime, videoOperaLl);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
