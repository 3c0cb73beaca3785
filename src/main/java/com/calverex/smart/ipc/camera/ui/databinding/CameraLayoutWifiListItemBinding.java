/*
 * Wraps a Wi-Fi list row whose RelativeLayout root carries a signal icon and a network-name label.
 * inflate inflates R.layout.camera_layout_wifi_list_item, and bind resolves the two children by
 * id, throwing NullPointerException naming the first one missing.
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

public final class CameraLayoutWifiListItemBinding implements ViewBinding {
  /**
   * Same object as rlWifiItem, so getRoot() and rlWifiItem refer to one view.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivItemSignal;

  @NonNull
  public final RelativeLayout rlWifiItem;

  @NonNull
  public final TextView tvItemWifiName;

  private CameraLayoutWifiListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivItemSignal, @NonNull RelativeLayout rlWifiItem,
      @NonNull TextView tvItemWifiName) {
    this.rootView = rootView;
    this.ivItemSignal = ivItemSignal;
    this.rlWifiItem = rlWifiItem;
    this.tvItemWifiName = tvItemWifiName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraLayoutWifiListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraLayoutWifiListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent with attachToParent false only supplies layout params; the row stays
    // detached until the caller adds it.
    View root = inflater.inflate(R.layout.camera_layout_wifi_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraLayoutWifiListItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_item_signal;
      ImageView ivItemSignal = ViewBindings.findChildViewById(rootView, id);
      if (ivItemSignal == null) {
        break missingId;
      }

      // The row container is the root itself, not a child, so it is cast rather than looked up.
      // Although it sits between the two lookups, it cannot take the missing-id path.
      RelativeLayout rlWifiItem = (RelativeLayout) rootView;

      id = R.id.tv_item_wifi_name;
      TextView tvItemWifiName = ViewBindings.findChildViewById(rootView, id);
      if (tvItemWifiName == null) {
        break missingId;
      }

      return new CameraLayoutWifiListItemBinding((RelativeLayout) rootView, ivItemSignal,
          rlWifiItem, tvItemWifiName);
    }
    // id here is iv_item_signal or tv_item_wifi_name, whichever lookup returned null first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
