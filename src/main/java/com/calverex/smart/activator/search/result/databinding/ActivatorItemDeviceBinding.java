/*
 * Wraps the device item layout, a linear layout row holding a device state view, an icon, a
 * success frame and four text views for message, name, product use and room name. inflate builds
 * the row and passes it to bind; a holder for an already inflated row can call bind directly. bind
 * finds each of the seven children by id in a fixed order. It throws as soon as one is absent,
 * naming it, and only returns a binding once all seven have been found.
 */
package com.calverex.smart.activator.search.result.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.search.result.R;
import com.calverex.smart.activator.search.result.ui.view.ThingDeviceStateView;

public final class ActivatorItemDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ThingDeviceStateView deviceStateView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final FrameLayout successView;

  @NonNull
  public final TextView tvMessage;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvProductUse;

  @NonNull
  public final TextView tvRoomName;

  private ActivatorItemDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull ThingDeviceStateView deviceStateView, @NonNull ImageView ivIcon,
      @NonNull FrameLayout successView, @NonNull TextView tvMessage, @NonNull TextView tvName,
      @NonNull TextView tvProductUse, @NonNull TextView tvRoomName) {
    this.rootView = rootView;
    this.deviceStateView = deviceStateView;
    this.ivIcon = ivIcon;
    this.successView = successView;
    this.tvMessage = tvMessage;
    this.tvName = tvName;
    this.tvProductUse = tvProductUse;
    this.tvRoomName = tvRoomName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Does not attach, so the caller must add the returned root to a container itself. Row layout
    // params are not taken from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent without attaching lets the row get layout params for that parent. The
    // explicit addView below attaches only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.activator_item_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorItemDeviceBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup stores its id first, so on a break the message names the missing child. With
    // tv_name and tv_roomName both absent, tv_name is reported because it is checked earlier.
    missingId: {
      id = R.id.deviceStateView;
      ThingDeviceStateView deviceStateView = ViewBindings.findChildViewById(rootView, id);
      if (deviceStateView == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.successView;
      FrameLayout successView = ViewBindings.findChildViewById(rootView, id);
      if (successView == null) {
        break missingId;
      }

      id = R.id.tv_message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_product_use;
      TextView tvProductUse = ViewBindings.findChildViewById(rootView, id);
      if (tvProductUse == null) {
        break missingId;
      }

      id = R.id.tv_roomName;
      TextView tvRoomName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomName == null) {
        break missingId;
      }

      // A root that is not a LinearLayout causes a ClassCastException here, after every child
      // check has passed.
      return new ActivatorItemDeviceBinding((LinearLayout) rootView, deviceStateView, ivIcon,
          successView, tvMessage, tvName, tvProductUse, tvRoomName);
    }
    // The int id is turned into its package:type/entry resource name for the message. An id
    // unknown to these resources throws NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
