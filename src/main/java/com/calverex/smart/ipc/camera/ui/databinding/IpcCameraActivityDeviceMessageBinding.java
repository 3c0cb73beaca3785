/*
 * Binds the ipc_camera_activity_device_message layout, a ConstraintLayout root with RelativeLayout
 * containers, text and image views, and an included toolbar. Inflation goes through bind, which
 * finds each view by id in order. For the toolbar, bind hands the found view to
 * CameraWifiToolbarTopViewBinding.bind, so the toolbar's views are reached through the nested
 * toolbarLayout binding. Any missing view, here or inside the toolbar, stops binding with a
 * NullPointerException that names it.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class IpcCameraActivityDeviceMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final RelativeLayout rlCurrent;

  @NonNull
  public final RelativeLayout rlStrength;

  @NonNull
  public final RelativeLayout rlSwitch;

  /**
   * Held as a nested binding rather than a View, so callers reach toolbar children as
   * toolbarLayout.toolbarTitle and so on; toolbarLayout.getRoot() is the included view itself.
   */
  @NonNull
  public final CameraWifiToolbarTopViewBinding toolbarLayout;

  @NonNull
  public final TextView tvCurrent;

  @NonNull
  public final TextView tvCurrentTitle;

  @NonNull
  public final TextView tvStrength;

  private IpcCameraActivityDeviceMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSwitch, @NonNull RelativeLayout rlCurrent,
      @NonNull RelativeLayout rlStrength, @NonNull RelativeLayout rlSwitch,
      @NonNull CameraWifiToolbarTopViewBinding toolbarLayout, @NonNull TextView tvCurrent,
      @NonNull TextView tvCurrentTitle, @NonNull TextView tvStrength) {
    this.rootView = rootView;
    this.ivSwitch = ivSwitch;
    this.rlCurrent = rlCurrent;
    this.rlStrength = rlStrength;
    this.rlSwitch = rlSwitch;
    this.toolbarLayout = toolbarLayout;
    this.tvCurrent = tvCurrent;
    this.tvCurrentTitle = tvCurrentTitle;
    this.tvStrength = tvStrength;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IpcCameraActivityDeviceMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IpcCameraActivityDeviceMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attaching happens below so that bind receives the layout
    // root. attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.ipc_camera_activity_device_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IpcCameraActivityDeviceMessageBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_switch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      id = R.id.rl_current;
      RelativeLayout rlCurrent = ViewBindings.findChildViewById(rootView, id);
      if (rlCurrent == null) {
        break missingId;
      }

      id = R.id.rl_strength;
      RelativeLayout rlStrength = ViewBindings.findChildViewById(rootView, id);
      if (rlStrength == null) {
        break missingId;
      }

      id = R.id.rl_switch;
      RelativeLayout rlSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rlSwitch == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      // Looked up as a plain View because the nested bind checks its type by casting it to
      // FrameLayout.
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // A missing view inside the toolbar throws from the nested bind with the toolbar's own id,
      // for example toolbar_title, and never reaches the break below. The nested binding's
      // mainContent is toolbarLayout itself.
      CameraWifiToolbarTopViewBinding binding_toolbarLayout = CameraWifiToolbarTopViewBinding.bind(toolbarLayout);

      id = R.id.tv_current;
      TextView tvCurrent = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrent == null) {
        break missingId;
      }

      id = R.id.tv_current_title;
      TextView tvCurrentTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTitle == null) {
        break missingId;
      }

      id = R.id.tv_strength;
      TextView tvStrength = ViewBindings.findChildViewById(rootView, id);
      if (tvStrength == null) {
        break missingId;
      }

      return new IpcCameraActivityDeviceMessageBinding((ConstraintLayout) rootView, ivSwitch,
          rlCurrent, rlStrength, rlSwitch, binding_toolbarLayout, tvCurrent, tvCurrentTitle,
          tvStrength);
    }
    // Example: if rl_strength is absent, iv_switch and rl_current pass, the break leaves the block
    // with id still set to R.id.rl_strength, and the message ends in :id/rl_strength.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
