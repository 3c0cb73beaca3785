/*
 * Inflates or wraps the Wi-Fi switch screen layout and exposes its signal icon, network list, name
 * text and nested toolbar binding as final fields. Both inflate overloads lead into bind. bind
 * finds each required child under the root, then either builds the binding through the private
 * constructor or throws a NullPointerException naming the first id it could not find. The toolbar
 * child is passed to CameraWifiToolbarTopViewBinding.bind, so that layout's own required views are
 * checked during this bind as well.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraActivityWifiSwitchBinding implements ViewBinding {
  /**
   * getRoot returns this view, and bind casts the inflated root to LinearLayout to fill it, so the
   * layout's top element must be a LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSignal;

  @NonNull
  public final RecyclerView rvWifiList;

  /**
   * This field holds a nested binding object rather than a View; the toolbar's inner views are
   * reached through that binding's own fields.
   */
  @NonNull
  public final CameraWifiToolbarTopViewBinding toolbarLayout;

  @NonNull
  public final TextView tvWifiName;

  private CameraActivityWifiSwitchBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSignal, @NonNull RecyclerView rvWifiList,
      @NonNull CameraWifiToolbarTopViewBinding toolbarLayout, @NonNull TextView tvWifiName) {
    this.rootView = rootView;
    this.ivSignal = ivSignal;
    this.rvWifiList = rvWifiList;
    this.toolbarLayout = toolbarLayout;
    this.tvWifiName = tvWifiName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraActivityWifiSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraActivityWifiSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout root instead of the parent, and bind
    // needs that root; passing the parent still gives the root its layout params.
    View root = inflater.inflate(R.layout.camera_activity_wifi_switch, parent, false);
    // A true flag requires a non-null parent because addView is called on it directly; the
    // one-argument overload passes null with false, so it never reaches this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraActivityWifiSwitchBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing leaves the block with its id.
    int id;
    missingId: {
      id = R.id.iv_signal;
      ImageView ivSignal = ViewBindings.findChildViewById(rootView, id);
      if (ivSignal == null) {
        break missingId;
      }

      id = R.id.rv_wifi_list;
      RecyclerView rvWifiList = ViewBindings.findChildViewById(rootView, id);
      if (rvWifiList == null) {
        break missingId;
      }

      id = R.id.toolbar_layout;
      View toolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLayout == null) {
        break missingId;
      }
      // The nested bind runs before tv_wifi_name is looked up, so a view missing inside the
      // toolbar layout throws from that bind and this method's message is never built.
      CameraWifiToolbarTopViewBinding binding_toolbarLayout = CameraWifiToolbarTopViewBinding.bind(toolbarLayout);

      id = R.id.tv_wifi_name;
      TextView tvWifiName = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiName == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new CameraActivityWifiSwitchBinding((LinearLayout) rootView, ivSignal, rvWifiList,
          binding_toolbarLayout, tvWifiName);
    }
    // Converts the numeric id left by the break into its resource name, so a missing list produces
    // a message ending in the form package:id/rv_wifi_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
