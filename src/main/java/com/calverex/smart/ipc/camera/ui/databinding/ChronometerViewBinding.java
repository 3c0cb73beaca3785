/*
 * Binds the chronometer_view layout, a LinearLayout root holding a ThingChronometer and an
 * ImageView, to typed fields. The inflate overloads create the tree and pass it to bind, which
 * checks both children in order and throws a NullPointerException naming the first one absent.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.uiview.view.ThingChronometer;
import com.calverex.smart.ipc.camera.ui.R;

public final class ChronometerViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ThingChronometer cameraRecordTimer;

  @NonNull
  public final ImageView ivRecordTip;

  private ChronometerViewBinding(@NonNull LinearLayout rootView,
      @NonNull ThingChronometer cameraRecordTimer, @NonNull ImageView ivRecordTip) {
    this.rootView = rootView;
    this.cameraRecordTimer = cameraRecordTimer;
    this.ivRecordTip = ivRecordTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChronometerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChronometerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so bind always gets the layout root; parent is used
    // only for layout params.
    View root = inflater.inflate(R.layout.chronometer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChronometerViewBinding bind(@NonNull View rootView) {
    int id;
    // If the timer is missing, the image is never looked up and the message names
    // camera_record_timer.
    missingId: {
      id = R.id.camera_record_timer;
      ThingChronometer cameraRecordTimer = ViewBindings.findChildViewById(rootView, id);
      if (cameraRecordTimer == null) {
        break missingId;
      }

      id = R.id.iv_record_tip;
      ImageView ivRecordTip = ViewBindings.findChildViewById(rootView, id);
      if (ivRecordTip == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ChronometerViewBinding((LinearLayout) rootView, cameraRecordTimer, ivRecordTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
