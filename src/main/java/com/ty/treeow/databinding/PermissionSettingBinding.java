/*
 * Binds the permission_setting layout: a LinearLayout root holding a back ImageButton and, for
 * each of four groups suffixed bluetooth, camera, location and notification, an ImageView, a
 * RelativeLayout and a TextView. Callers inflate through either overload, and both end in bind.
 * bind resolves all thirteen IDs in a fixed order and constructs the binding only when every one
 * is found. A missing ID stops the lookups and throws with that ID's resource name, so a returned
 * binding has all its public fields set to non-null views.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

public final class PermissionSettingBinding implements ViewBinding {
  /**
   * Root of the bound tree, private and returned by getRoot as a LinearLayout so callers can
   * attach or set it as content without casting.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPermissionManagerBluetooth;

  @NonNull
  public final ImageView ivPermissionManagerCamera;

  @NonNull
  public final ImageView ivPermissionManagerLocation;

  @NonNull
  public final ImageView ivPermissionManagerNotification;

  @NonNull
  public final RelativeLayout rlPermissionManagerBluetooth;

  @NonNull
  public final RelativeLayout rlPermissionManagerCamera;

  @NonNull
  public final RelativeLayout rlPermissionManagerLocation;

  @NonNull
  public final RelativeLayout rlPermissionManagerNotification;

  @NonNull
  public final ImageButton systemSettingBack;

  @NonNull
  public final TextView tvPermissionManagerBluetooth;

  @NonNull
  public final TextView tvPermissionManagerCamera;

  @NonNull
  public final TextView tvPermissionManagerLocation;

  @NonNull
  public final TextView tvPermissionManagerNotification;

  /**
   * Private, so the only way to get an instance is bind, which passes these arguments only after
   * all thirteen lookups succeed.
   */
  private PermissionSettingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPermissionManagerBluetooth, @NonNull ImageView ivPermissionManagerCamera,
      @NonNull ImageView ivPermissionManagerLocation,
      @NonNull ImageView ivPermissionManagerNotification,
      @NonNull RelativeLayout rlPermissionManagerBluetooth,
      @NonNull RelativeLayout rlPermissionManagerCamera,
      @NonNull RelativeLayout rlPermissionManagerLocation,
      @NonNull RelativeLayout rlPermissionManagerNotification,
      @NonNull ImageButton systemSettingBack, @NonNull TextView tvPermissionManagerBluetooth,
      @NonNull TextView tvPermissionManagerCamera, @NonNull TextView tvPermissionManagerLocation,
      @NonNull TextView tvPermissionManagerNotification) {
    this.rootView = rootView;
    this.ivPermissionManagerBluetooth = ivPermissionManagerBluetooth;
    this.ivPermissionManagerCamera = ivPermissionManagerCamera;
    this.ivPermissionManagerLocation = ivPermissionManagerLocation;
    this.ivPermissionManagerNotification = ivPermissionManagerNotification;
    this.rlPermissionManagerBluetooth = rlPermissionManagerBluetooth;
    this.rlPermissionManagerCamera = rlPermissionManagerCamera;
    this.rlPermissionManagerLocation = rlPermissionManagerLocation;
    this.rlPermissionManagerNotification = rlPermissionManagerNotification;
    this.systemSettingBack = systemSettingBack;
    this.tvPermissionManagerBluetooth = tvPermissionManagerBluetooth;
    this.tvPermissionManagerCamera = tvPermissionManagerCamera;
    this.tvPermissionManagerLocation = tvPermissionManagerLocation;
    this.tvPermissionManagerNotification = tvPermissionManagerNotification;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PermissionSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching; the caller then owns placing getRoot into a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PermissionSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false because with true LayoutInflater returns the parent, not the
    // inflated root, and bind must search the root itself.
    View root = inflater.inflate(R.layout.permission_setting, parent, false);
    // With attachToParent true, parent must be non-null, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PermissionSettingBinding bind(@NonNull View rootView) {
    // Tracks the ID currently being resolved so the code after the labelled block can name
    // whichever one failed.
    int id;
    // Any break out of this block skips the return below it and falls through to the throw.
    missingId: {
      // IDs are checked grouped by view type, four ImageViews, four RelativeLayouts, the back
      // button, then four TextViews, not grouped by permission; so a layout missing both
      // iv_permission_manager_camera and tv_permission_manager_camera reports only the ImageView
      // ID.
      id = R.id.iv_permission_manager_bluetooth;
      ImageView ivPermissionManagerBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (ivPermissionManagerBluetooth == null) {
        break missingId;
      }

      id = R.id.iv_permission_manager_camera;
      ImageView ivPermissionManagerCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivPermissionManagerCamera == null) {
        break missingId;
      }

      id = R.id.iv_permission_manager_location;
      ImageView ivPermissionManagerLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivPermissionManagerLocation == null) {
        break missingId;
      }

      id = R.id.iv_permission_manager_notification;
      ImageView ivPermissionManagerNotification = ViewBindings.findChildViewById(rootView, id);
      if (ivPermissionManagerNotification == null) {
        break missingId;
      }

      id = R.id.rl_permission_manager_bluetooth;
      RelativeLayout rlPermissionManagerBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (rlPermissionManagerBluetooth == null) {
        break missingId;
      }

      id = R.id.rl_permission_manager_camera;
      RelativeLayout rlPermissionManagerCamera = ViewBindings.findChildViewById(rootView, id);
      if (rlPermissionManagerCamera == null) {
        break missingId;
      }

      id = R.id.rl_permission_manager_location;
      RelativeLayout rlPermissionManagerLocation = ViewBindings.findChildViewById(rootView, id);
      if (rlPermissionManagerLocation == null) {
        break missingId;
      }

      id = R.id.rl_permission_manager_notification;
      RelativeLayout rlPermissionManagerNotification = ViewBindings.findChildViewById(rootView, id);
      if (rlPermissionManagerNotification == null) {
        break missingId;
      }

      // Same system_setting_back ID that MessageNotificationBinding resolves; R.id holds one
      // integer per ID name, so both bindings look up the same value.
      id = R.id.system_setting_back;
      ImageButton systemSettingBack = ViewBindings.findChildViewById(rootView, id);
      if (systemSettingBack == null) {
        break missingId;
      }

      id = R.id.tv_permission_manager_bluetooth;
      TextView tvPermissionManagerBluetooth = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionManagerBluetooth == null) {
        break missingId;
      }

      id = R.id.tv_permission_manager_camera;
      TextView tvPermissionManagerCamera = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionManagerCamera == null) {
        break missingId;
      }

      id = R.id.tv_permission_manager_location;
      TextView tvPermissionManagerLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionManagerLocation == null) {
        break missingId;
      }

      id = R.id.tv_permission_manager_notification;
      TextView tvPermissionManagerNotification = ViewBindings.findChildViewById(rootView, id);
      if (tvPermissionManagerNotification == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout and throws ClassCastException
      // otherwise, only after every lookup has passed.
      return new PermissionSettingBinding((LinearLayout) rootView, ivPermissionManagerBluetooth,
          ivPermissionManagerCamera, ivPermissionManagerLocation, ivPermissionManagerNotification,
          rlPermissionManagerBluetooth, rlPermissionManagerCamera, rlPermissionManagerLocation,
          rlPermissionManagerNotification, systemSettingBack, tvPermissionManagerBluetooth,
          tvPermissionManagerCamera, tvPermissionManagerLocation, tvPermissionManagerNotification);
    }
    // getResourceName gives the full resource name for the failed ID, so a missing
    // rl_permission_manager_location view yields a message ending in
    // id/rl_permission_manager_location.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure surfaces as a NullPointerException with that name; bind never returns a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
