/*
 * Binds one row of a popup list, which has a ConstraintLayout root holding a hook image, a title
 * and a description. inflate creates the row and hands its root to bind. bind requires all three
 * views and throws on the first absent one.
 */
package com.calverex.smart.activator.device.guide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.device.guide.R;

public final class ActivatorWifiChangeConfigWayItemPopupWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivHook;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final TextView tvTitle;

  private ActivatorWifiChangeConfigWayItemPopupWindowBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivHook, @NonNull TextView tvDesc, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivHook = ivHook;
    this.tvDesc = tvDesc;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorWifiChangeConfigWayItemPopupWindowBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the row has no container layout params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorWifiChangeConfigWayItemPopupWindowBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and the row stays detached unless attachToParent is
    // set.
    View root = inflater.inflate(R.layout.activator_wifi_change_config_way_item_popup_window, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorWifiChangeConfigWayItemPopupWindowBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The IDs are camel-case names such as ivHook rather than underscored ones, so the layout must
    // declare them exactly that way. If tvDesc is missing, id still holds R.id.tvDesc when the
    // break happens, and tvTitle is not searched.
    missingId: {
      id = R.id.ivHook;
      ImageView ivHook = ViewBindings.findChildViewById(rootView, id);
      if (ivHook == null) {
        break missingId;
      }

      id = R.id.tvDesc;
      TextView tvDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDesc == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout makes this cast throw ClassCastException.
      return new ActivatorWifiChangeConfigWayItemPopupWindowBinding((ConstraintLayout) rootView,
          ivHook, tvDesc, tvTitle);
    }
    // The first missing ID's resource name goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
