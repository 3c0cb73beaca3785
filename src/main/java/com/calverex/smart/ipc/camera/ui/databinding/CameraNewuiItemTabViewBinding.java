/*
 * Binds a tab item layout whose RelativeLayout root holds two ImageViews, a background and an
 * icon. The inflate overloads create the tree from camera_newui_item_tab_view and delegate to
 * bind. bind looks both views up by id before wrapping them with the root.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraNewuiItemTabViewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cameraTabBg;

  @NonNull
  public final ImageView cameraTabIvIcon;

  private CameraNewuiItemTabViewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView cameraTabBg, @NonNull ImageView cameraTabIvIcon) {
    this.rootView = rootView;
    this.cameraTabBg = cameraTabBg;
    this.cameraTabIvIcon = cameraTabIvIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraNewuiItemTabViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraNewuiItemTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachment false lets its layout params apply, while the binding keeps
    // the inflated view as root. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.camera_newui_item_tab_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraNewuiItemTabViewBinding bind(@NonNull View rootView) {
    int id;
    // The background is looked up first. If camera_tab_bg is missing, the search stops and the
    // message names it even when the icon is also absent. A root that is not a RelativeLayout
    // throws ClassCastException only after both lookups succeed.
    missingId: {
      id = R.id.camera_tab_bg;
      ImageView cameraTabBg = ViewBindings.findChildViewById(rootView, id);
      if (cameraTabBg == null) {
        break missingId;
      }

      id = R.id.camera_tab_iv_icon;
      ImageView cameraTabIvIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraTabIvIcon == null) {
        break missingId;
      }

      return new CameraNewuiItemTabViewBinding((RelativeLayout) rootView, cameraTabBg,
          cameraTabIvIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
