/*
 * Provides typed access to the five ImageView children of the video_live_newui_controller_layout
 * resource under a LinearLayout root. Both inflate overloads inflate the layout and end in bind,
 * which resolves each child by id in a set order. A missing child stops bind with an exception
 * naming its id; otherwise all five are wrapped in a new binding.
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

import com.calverex.smart.ipc.camera.ui.R;

public final class VideoLiveNewuiControllerLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivFullscreen;

  @NonNull
  public final ImageView ivMute;

  @NonNull
  public final ImageView ivQuality;

  @NonNull
  public final ImageView ivRecord;

  @NonNull
  public final ImageView ivSnapshot;

  /**
   * Private, so every instance comes from bind with all five views present.
   */
  private VideoLiveNewuiControllerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivFullscreen, @NonNull ImageView ivMute, @NonNull ImageView ivQuality,
      @NonNull ImageView ivRecord, @NonNull ImageView ivSnapshot) {
    this.rootView = rootView;
    this.ivFullscreen = ivFullscreen;
    this.ivMute = ivMute;
    this.ivQuality = ivQuality;
    this.ivRecord = ivRecord;
    this.ivSnapshot = ivSnapshot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoLiveNewuiControllerLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoLiveNewuiControllerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that the returned view is the layout root; attaching to parent is done
    // separately below.
    View root = inflater.inflate(R.layout.video_live_newui_controller_layout, parent, false);
    // Throws from addView if attachToParent is true and parent is null.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoLiveNewuiControllerLayoutBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up, so after a break out of the block it names the missing view.
    int id;
    missingId: {
      id = R.id.iv_fullscreen;
      ImageView ivFullscreen = ViewBindings.findChildViewById(rootView, id);
      if (ivFullscreen == null) {
        break missingId;
      }

      id = R.id.iv_mute;
      ImageView ivMute = ViewBindings.findChildViewById(rootView, id);
      if (ivMute == null) {
        break missingId;
      }

      id = R.id.iv_quality;
      ImageView ivQuality = ViewBindings.findChildViewById(rootView, id);
      if (ivQuality == null) {
        break missingId;
      }

      id = R.id.iv_record;
      ImageView ivRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivRecord == null) {
        break missingId;
      }

      id = R.id.iv_snapshot;
      ImageView ivSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (ivSnapshot == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a different root type throws ClassCastException once all
      // lookups have passed.
      return new VideoLiveNewuiControllerLayoutBinding((LinearLayout) rootView, ivFullscreen, ivMute,
          ivQuality, ivRecord, ivSnapshot);
    }
    // For example, if iv_quality is absent, fullscreen and mute are found, id remains
    // R.id.iv_quality, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
