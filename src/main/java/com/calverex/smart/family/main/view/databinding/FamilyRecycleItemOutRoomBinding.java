/*
 * Wraps a device row whose root is a RelativeLayout and exposes four required children: an
 * ImageView, a Fresco SimpleDraweeView and two TextViews. inflate builds the tree and then calls
 * bind. bind resolves the children by id in declaration order and either returns the wrapper or
 * throws with the name of the first missing id. An instance holds only these view references.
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

public final class FamilyRecycleItemOutRoomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivAdd;

  /**
   * A SimpleDraweeView, so its image is loaded through Fresco's request API rather than set on it
   * as a plain drawable.
   */
  @NonNull
  public final SimpleDraweeView ivDevice;

  @NonNull
  public final TextView tvBelongRoom;

  @NonNull
  public final TextView tvDevice;

  private FamilyRecycleItemOutRoomBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivAdd,
      @NonNull SimpleDraweeView ivDevice, @NonNull TextView tvBelongRoom,
      @NonNull TextView tvDevice) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.ivDevice = ivDevice;
    this.tvBelongRoom = tvBelongRoom;
    this.tvDevice = tvDevice;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyRecycleItemOutRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, since addView is called on it directly.
   * With false, parent only supplies layout parameters.
   */
  @NonNull
  public static FamilyRecycleItemOutRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.family_recycle_item_out_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyRecycleItemOutRoomBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // Lookups run iv_add, iv_device, tv_belong_room, tv_device. Example: if iv_device and
      // tv_device are both absent, the break happens at iv_device and the message names only that
      // id.
      id = R.id.iv_add;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.iv_device;
      SimpleDraweeView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.tv_belong_room;
      TextView tvBelongRoom = ViewBindings.findChildViewById(rootView, id);
      if (tvBelongRoom == null) {
        break missingId;
      }

      id = R.id.tv_device;
      TextView tvDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvDevice == null) {
        break missingId;
      }

      // Only reached after all four children were found. The RelativeLayout cast throws
      // ClassCastException if the inflated root is some other type.
      return new FamilyRecycleItemOutRoomBinding((RelativeLayout) rootView, ivAdd, ivDevice,
          tvBelongRoom, tvDevice);
    }
    // getResourceName turns the int id into its package:type/entry name for the message, so the
    // failing view can be found in the layout by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
