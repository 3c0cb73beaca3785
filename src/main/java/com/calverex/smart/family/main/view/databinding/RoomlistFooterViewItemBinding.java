/*
 * Binds the roomlist_footer_view_item layout, exposing two text views under a LinearLayout root.
 * Inflate creates the view and passes it to bind. Bind checks both children in order and throws a
 * NullPointerException naming the first absent one, so a returned holder always has both fields.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.family.main.view.R;

public final class RoomlistFooterViewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvAddRoom;

  @NonNull
  public final TextView tvAddRoomtag;

  private RoomlistFooterViewItemBinding(@NonNull LinearLayout rootView, @NonNull TextView tvAddRoom,
      @NonNull TextView tvAddRoomtag) {
    this.rootView = rootView;
    this.tvAddRoom = tvAddRoom;
    this.tvAddRoomtag = tvAddRoomtag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomlistFooterViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomlistFooterViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params but the view is not attached by the inflater. The explicit
    // addView does that only when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.roomlist_footer_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomlistFooterViewItemBinding bind(@NonNull View rootView) {
    int id;
    // tv_add_room is searched before tv_add_roomtag. A missing tv_add_room breaks out at once and
    // tv_add_roomtag is never looked at.
    missingId: {
      id = R.id.tv_add_room;
      TextView tvAddRoom = ViewBindings.findChildViewById(rootView, id);
      if (tvAddRoom == null) {
        break missingId;
      }

      id = R.id.tv_add_roomtag;
      TextView tvAddRoomtag = ViewBindings.findChildViewById(rootView, id);
      if (tvAddRoomtag == null) {
        break missingId;
      }

      // Both children were found. The root must be a LinearLayout for the cast to pass.
      return new RoomlistFooterViewItemBinding((LinearLayout) rootView, tvAddRoom, tvAddRoomtag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
