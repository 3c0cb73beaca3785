/*
 * Wraps a row whose root is a RelativeLayout, exposing three required children: an ImageView, a
 * LinearLayout and a TextView. inflate creates the view tree and passes it to bind. bind finds
 * each child by id in declaration order and either builds the wrapper or throws with the name of
 * the first missing id. The instance keeps no state beyond these references.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.family.main.view.R;

public final class FamilyRecycleItemRoomNameBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivArrowFamilyName;

  /**
   * A LinearLayout group, so callers can attach a click listener or change visibility on the whole
   * group rather than on a single child.
   */
  @NonNull
  public final LinearLayout llUpdateRoomName;

  @NonNull
  public final TextView tvRoomName;

  private FamilyRecycleItemRoomNameBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivArrowFamilyName, @NonNull LinearLayout llUpdateRoomName,
      @NonNull TextView tvRoomName) {
    this.rootView = rootView;
    this.ivArrowFamilyName = ivArrowFamilyName;
    this.llUpdateRoomName = llUpdateRoomName;
    this.tvRoomName = tvRoomName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyRecycleItemRoomNameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it. With
   * false, parent only shapes the layout parameters.
   */
  @NonNull
  public static FamilyRecycleItemRoomNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.family_recycle_item_room_name, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyRecycleItemRoomNameBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // Lookups go iv_arrow_family_name, ll_update_room_name, tv_room_name, and stop at the first
      // null.
      id = R.id.iv_arrow_family_name;
      ImageView ivArrowFamilyName = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowFamilyName == null) {
        break missingId;
      }

      id = R.id.ll_update_room_name;
      LinearLayout llUpdateRoomName = ViewBindings.findChildViewById(rootView, id);
      if (llUpdateRoomName == null) {
        break missingId;
      }

      // Example: if only tv_room_name is missing, both earlier lookups succeed, then id is
      // R.id.tv_room_name at the break, and that name appears in the message.
      id = R.id.tv_room_name;
      TextView tvRoomName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomName == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed. The unchecked RelativeLayout cast throws
      // ClassCastException if the root is another type.
      return new FamilyRecycleItemRoomNameBinding((RelativeLayout) rootView, ivArrowFamilyName,
          llUpdateRoomName, tvRoomName);
    }
    // getResourceName maps the int id to its package:type/entry name, so the message points at the
    // layout id by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
