/*
 * Binds the playback timer row layout: an icon and three text views under a RelativeLayout root.
 * inflate creates the views and then calls bind, and bind can also be called on a row that was
 * inflated elsewhere. bind finds the four children in a fixed order and returns a holder of final
 * references, or throws naming the first missing ID.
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

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraRecycleItemPlaybackTimerItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivTimerType;

  @NonNull
  public final TextView tvStartTime;

  @NonNull
  public final TextView tvTimer;

  @NonNull
  public final TextView tvTimerType;

  private CameraRecycleItemPlaybackTimerItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivTimerType, @NonNull TextView tvStartTime, @NonNull TextView tvTimer,
      @NonNull TextView tvTimerType) {
    this.rootView = rootView;
    this.ivTimerType = ivTimerType;
    this.tvStartTime = tvStartTime;
    this.tvTimer = tvTimer;
    this.tvTimerType = tvTimerType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraRecycleItemPlaybackTimerItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraRecycleItemPlaybackTimerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here so that the inflater returns the layout's own root rather than
    // the parent. The caller's flag is applied by the explicit addView instead.
    View root = inflater.inflate(R.layout.camera_recycle_item_playback_timer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraRecycleItemPlaybackTimerItemBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order iv_timer_type, tv_start_time, tv_timer, tv_timer_type. For
    // example, if both tv_timer and tv_start_time are absent, the exception names tv_start_time,
    // because the block stops at the first null.
    missingId: {
      id = R.id.iv_timer_type;
      ImageView ivTimerType = ViewBindings.findChildViewById(rootView, id);
      if (ivTimerType == null) {
        break missingId;
      }

      id = R.id.tv_start_time;
      TextView tvStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvStartTime == null) {
        break missingId;
      }

      id = R.id.tv_timer;
      TextView tvTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvTimer == null) {
        break missingId;
      }

      id = R.id.tv_timer_type;
      TextView tvTimerType = ViewBindings.findChildViewById(rootView, id);
      if (tvTimerType == null) {
        break missingId;
      }

      // The cast needs the layout root to be a RelativeLayout. A root of another type passed to
      // bind throws ClassCastException here, after all the children were found.
      return new CameraRecycleItemPlaybackTimerItemBinding((RelativeLayout) rootView, ivTimerType,
          tvStartTime, tvTimer, tvTimerType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
