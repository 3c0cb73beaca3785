/*
 * Binds the video-play layout, a ConstraintLayout with a progress bar and a video view, to typed
 * fields. inflate loads the resource and passes its root to bind. bind requires both children,
 * builds the holder, or throws with the missing id's name.
 */
package com.calverex.smart.activator.ui.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.ui.kit.R;
import com.calverex.smart.activator.ui.kit.viewutil.VideoView;

public final class ActivatorVideoPlayViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar pb;

  /**
   * The type is the ui kit's own VideoView from the viewutil package, per the import, not the
   * framework class. A view under this id of another class fails with ClassCastException when the
   * lookup result is assigned.
   */
  @NonNull
  public final VideoView videoView;

  private ActivatorVideoPlayViewBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar pb,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.pb = pb;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorVideoPlayViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorVideoPlayViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so its own root is returned; if attachToParent is true,
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activator_video_play_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorVideoPlayViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // pb is looked up before videoView, so when both are absent the message names pb.
      id = R.id.pb;
      ProgressBar pb = ViewBindings.findChildViewById(rootView, id);
      if (pb == null) {
        break missingId;
      }

      id = R.id.videoView;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException after
      // both lookups have passed.
      return new ActivatorVideoPlayViewBinding((ConstraintLayout) rootView, pb, videoView);
    }
    // This runs only after a break, with id still set to the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
