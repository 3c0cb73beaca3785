/*
 * Gives typed access to the views of the roomtag_managment_room_item layout: a RelativeLayout root
 * holding two ImageViews, a nested RelativeLayout and two TextViews. inflate builds the tree and
 * hands its root to bind, which finds each child by ID in a fixed order and fills the private
 * constructor. A missing child ends bind with a NullPointerException naming that ID, so no partly
 * filled binding is ever returned.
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

import com.calverex.smart.family.main.view.R;

public final class RoomtagManagmentRoomItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imvremove;

  @NonNull
  public final ImageView ivTouch;

  @NonNull
  public final RelativeLayout rlTouch;

  @NonNull
  public final TextView tvDevNum;

  @NonNull
  public final TextView tvRoom;

  private RoomtagManagmentRoomItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imvremove, @NonNull ImageView ivTouch, @NonNull RelativeLayout rlTouch,
      @NonNull TextView tvDevNum, @NonNull TextView tvRoom) {
    this.rootView = rootView;
    this.imvremove = imvremove;
    this.ivTouch = ivTouch;
    this.rlTouch = rlTouch;
    this.tvDevNum = tvDevNum;
    this.tvRoom = tvRoom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomtagManagmentRoomItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given layout parameters from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomtagManagmentRoomItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that addView below attaches the root once; a non-null parent
    // still supplies layout parameters, and attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.roomtag_managment_room_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomtagManagmentRoomItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before every lookup, so breaking out leaves it on the failed ID; the error after
    // the block is built from that value.
    missingId: {
      id = R.id.imvremove;
      ImageView imvremove = ViewBindings.findChildViewById(rootView, id);
      if (imvremove == null) {
        break missingId;
      }

      // The resource ID is iv_touch while the field is ivTouch; the lookup goes by the ID, so
      // renaming it in the layout means changing this line.
      id = R.id.iv_touch;
      ImageView ivTouch = ViewBindings.findChildViewById(rootView, id);
      if (ivTouch == null) {
        break missingId;
      }

      id = R.id.rlTouch;
      // rlTouch is a RelativeLayout found among the children by ID, separate from the root that is
      // also a RelativeLayout.
      RelativeLayout rlTouch = ViewBindings.findChildViewById(rootView, id);
      if (rlTouch == null) {
        break missingId;
      }

      id = R.id.tvDevNum;
      TextView tvDevNum = ViewBindings.findChildViewById(rootView, id);
      if (tvDevNum == null) {
        break missingId;
      }

      id = R.id.tvRoom;
      TextView tvRoom = ViewBindings.findChildViewById(rootView, id);
      if (tvRoom == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so bind throws ClassCastException for a root of any
      // other view type.
      return new RoomtagManagmentRoomItemBinding((RelativeLayout) rootView, imvremove, ivTouch,
          rlTouch, tvDevNum, tvRoom);
    }
    // getResourceName turns the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
