/*
 * Holds typed references to the views of the toolbar_newui_layout resource, whose root is a
 * RelativeLayout. Both inflate overloads end in bind, and bind can also be called on a view
 * inflated elsewhere. bind looks up six children by id in a fixed order, stops at the first one
 * that is absent and throws with its resource name; it builds the binding only when all six are
 * found.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class ToobarNewuiLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cameraFullChannel;

  @NonNull
  public final ImageView cameraFullClarity;

  @NonNull
  public final ImageView cameraFullMute;

  @NonNull
  public final RelativeLayout cameraFullMuteRl;

  @NonNull
  public final ImageView cameraToolbarBack;

  @NonNull
  public final ProgressBar progressBar;

  /**
   * Private, so bind is the only way to get an instance, and each field is set once to a view that
   * was actually found.
   */
  private ToobarNewuiLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cameraFullChannel, @NonNull ImageView cameraFullClarity,
      @NonNull ImageView cameraFullMute, @NonNull RelativeLayout cameraFullMuteRl,
      @NonNull ImageView cameraToolbarBack, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.cameraFullChannel = cameraFullChannel;
    this.cameraFullClarity = cameraFullClarity;
    this.cameraFullMute = cameraFullMute;
    this.cameraFullMuteRl = cameraFullMuteRl;
    this.cameraToolbarBack = cameraToolbarBack;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ToobarNewuiLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has nothing to build the root's layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToobarNewuiLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root's layout params are built for it. Attaching is left to
    // the step below, so bind always receives the inflated layout root and not the parent.
    View root = inflater.inflate(R.layout.toobar_newui_layout, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToobarNewuiLayoutBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block and set before each lookup, so after a break it still
    // holds the id of the view that was not found.
    int id;
    missingId: {
      id = R.id.camera_full_channel;
      TextView cameraFullChannel = ViewBindings.findChildViewById(rootView, id);
      if (cameraFullChannel == null) {
        break missingId;
      }

      id = R.id.camera_full_clarity;
      ImageView cameraFullClarity = ViewBindings.findChildViewById(rootView, id);
      if (cameraFullClarity == null) {
        break missingId;
      }

      id = R.id.camera_full_mute;
      ImageView cameraFullMute = ViewBindings.findChildViewById(rootView, id);
      if (cameraFullMute == null) {
        break missingId;
      }

      id = R.id.camera_full_mute_rl;
      RelativeLayout cameraFullMuteRl = ViewBindings.findChildViewById(rootView, id);
      if (cameraFullMuteRl == null) {
        break missingId;
      }

      id = R.id.camera_toolbar_back;
      ImageView cameraToolbarBack = ViewBindings.findChildViewById(rootView, id);
      if (cameraToolbarBack == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, or this cast throws ClassCastException, but only after
      // all six lookups have passed.
      return new ToobarNewuiLayoutBinding((RelativeLayout) rootView, cameraFullChannel,
          cameraFullClarity, cameraFullMute, cameraFullMuteRl, cameraToolbarBack, progressBar);
    }
    // For example, if camera_full_mute is absent, the first two lookups succeed, id is left at
    // R.id.camera_full_mute, and the message ends with that id's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
