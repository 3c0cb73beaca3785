/*
 * Binds the centre tab item, a LinearLayout root with a single icon ImageView. Inflating
 * camera_newui_item_center_tab_view leads to bind, which finds cameraTabIvIcon by id and wraps it
 * with the root. If the icon is absent, bind throws a NullPointerException carrying its resource
 * name.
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

public final class CameraNewuiItemCenterTabViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cameraTabIvIcon;

  private CameraNewuiItemCenterTabViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cameraTabIvIcon) {
    this.rootView = rootView;
    this.cameraTabIvIcon = cameraTabIvIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraNewuiItemCenterTabViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraNewuiItemCenterTabViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment to parent is done by addView below, not by the inflater, so getRoot() returns the
    // tab view itself.
    View root = inflater.inflate(R.layout.camera_newui_item_center_tab_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraNewuiItemCenterTabViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With one required child there is one way to fail: the message names camera_tab_iv_icon.
      // The LinearLayout cast runs only after the icon is found.
      id = R.id.camera_tab_iv_icon;
      ImageView cameraTabIvIcon = ViewBindings.findChildViewById(rootView, id);
      if (cameraTabIvIcon == null) {
        break missingId;
      }

      return new CameraNewuiItemCenterTabViewBinding((LinearLayout) rootView, cameraTabIvIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
