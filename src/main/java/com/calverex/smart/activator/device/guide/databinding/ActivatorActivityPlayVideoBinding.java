/*
 * Binds the video playback layout: a ConstraintLayout root with a close icon, a play-or-stop icon,
 * a SeekBar and a VideoPlayView. The inflate overloads hand the inflated root to bind. bind
 * requires all four views by id and otherwise throws NullPointerException naming the first missing
 * one.
 */
package com.calverex.smart.activator.device.guide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.device.guide.R;
import com.calverex.smart.activator.ui.kit.viewutil.VideoPlayView;

public final class ActivatorActivityPlayVideoBinding implements ViewBinding {
  /**
   * This is the root returned by getRoot; bind casts the inflated view to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivPlayOrStop;

  @NonNull
  public final SeekBar mSeekBar;

  @NonNull
  public final VideoPlayView videoPlayView;

  private ActivatorActivityPlayVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivClose, @NonNull ImageView ivPlayOrStop, @NonNull SeekBar mSeekBar,
      @NonNull VideoPlayView videoPlayView) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivPlayOrStop = ivPlayOrStop;
    this.mSeekBar = mSeekBar;
    this.videoPlayView = videoPlayView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorActivityPlayVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorActivityPlayVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; addView below does the attaching and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activator_activity_play_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorActivityPlayVideoBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its id before searching, so a break leaves id naming the view that was
    // not found.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivPlayOrStop;
      ImageView ivPlayOrStop = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayOrStop == null) {
        break missingId;
      }

      id = R.id.mSeekBar;
      SeekBar mSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (mSeekBar == null) {
        break missingId;
      }

      id = R.id.videoPlayView;
      VideoPlayView videoPlayView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayView == null) {
        break missingId;
      }

      // All four views were found; a root of another type throws ClassCastException on this cast.
      return new ActivatorActivityPlayVideoBinding((ConstraintLayout) rootView, ivClose, ivPlayOrStop,
          mSeekBar, videoPlayView);
    }
    // The full resource name of the failed id forms the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
