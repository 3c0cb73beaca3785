/*
 * Binds the camera_receiver_nodisturb_alarm_item layout, a RelativeLayout row with an arrow image
 * and two text views. bind finds the three children by ID and reuses the root itself as the rl
 * field. It then builds the binding, or throws with the name of the first child not found.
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

public final class CameraReceiverNodisturbAlarmItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivArrowMore;

  /**
   * Same object as the root returned by getRoot, exposed under a second name with no separate
   * lookup.
   */
  @NonNull
  public final RelativeLayout rl;

  @NonNull
  public final TextView tvSchedulerLoops;

  @NonNull
  public final TextView tvSchedulerTime;

  private CameraReceiverNodisturbAlarmItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivArrowMore, @NonNull RelativeLayout rl,
      @NonNull TextView tvSchedulerLoops, @NonNull TextView tvSchedulerTime) {
    this.rootView = rootView;
    this.ivArrowMore = ivArrowMore;
    this.rl = rl;
    this.tvSchedulerLoops = tvSchedulerLoops;
    this.tvSchedulerTime = tvSchedulerTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraReceiverNodisturbAlarmItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the row is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraReceiverNodisturbAlarmItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_receiver_nodisturb_alarm_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraReceiverNodisturbAlarmItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, which reports its ID.
    int id;
    missingId: {
      id = R.id.iv_arrow_more;
      ImageView ivArrowMore = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowMore == null) {
        break missingId;
      }

      // Not looked up by ID and never null-checked: the root is cast directly, so a root of
      // another type fails here with a ClassCastException before the remaining lookups.
      RelativeLayout rl = (RelativeLayout) rootView;

      id = R.id.tv_scheduler_loops;
      TextView tvSchedulerLoops = ViewBindings.findChildViewById(rootView, id);
      if (tvSchedulerLoops == null) {
        break missingId;
      }

      id = R.id.tv_scheduler_time;
      TextView tvSchedulerTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSchedulerTime == null) {
        break missingId;
      }

      // The root is cast twice, once for rootView and once for rl, so both fields reference the
      // same RelativeLayout.
      return new CameraReceiverNodisturbAlarmItemBinding((RelativeLayout) rootView, ivArrowMore, rl,
          tvSchedulerLoops, tvSchedulerTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
