/*
 * Holds typed references to the five child views of family_recycle_item_security_device under a
 * RelativeLayout root: an ImageView, a SimpleDraweeView and three TextViews. inflate creates the
 * view tree and passes its root to bind. bind finds each child by id in a fixed order and throws
 * as soon as one is absent, so a returned binding has all five fields set.
 */
package com.calverex.smart.family.main.view.databinding;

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

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.family.main.view.R;

public final class FamilyRecycleItemSecurityDeviceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final SimpleDraweeView ivDevice;

  @NonNull
  public final TextView tvDeviceName;

  @NonNull
  public final TextView tvDeviceRelation;

  @NonNull
  public final TextView tvRoomName;

  private FamilyRecycleItemSecurityDeviceBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivArrow, @NonNull SimpleDraweeView ivDevice,
      @NonNull TextView tvDeviceName, @NonNull TextView tvDeviceRelation,
      @NonNull TextView tvRoomName) {
    this.rootView = rootView;
    this.ivArrow = ivArrow;
    this.ivDevice = ivDevice;
    this.tvDeviceName = tvDeviceName;
    this.tvDeviceRelation = tvDeviceRelation;
    this.tvRoomName = tvRoomName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyRecycleItemSecurityDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyRecycleItemSecurityDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching after inflation means the value handed to bind is the layout's own root, not the
    // parent; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.family_recycle_item_security_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyRecycleItemSecurityDeviceBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; the exception path reads it to report which view was
    // missing.
    int id;
    // Each null result breaks out of this block and skips the constructor call, and lookups after
    // the failing one are never made.
    missingId: {
      id = R.id.iv_arrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.iv_device;
      SimpleDraweeView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      id = R.id.tv_device_relation;
      TextView tvDeviceRelation = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceRelation == null) {
        break missingId;
      }

      id = R.id.tv_room_name;
      TextView tvRoomName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomName == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new FamilyRecycleItemSecurityDeviceBinding((RelativeLayout) rootView, ivArrow, ivDevice,
          tvDeviceName, tvDeviceRelation, tvRoomName);
    }
    // Example: a layout lacking tv_device_relation passes the first three lookups and breaks with
    // id set to R.id.tv_device_relation, so the thrown message ends with that entry's resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
