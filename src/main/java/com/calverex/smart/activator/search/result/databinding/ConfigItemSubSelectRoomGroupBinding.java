/*
 * Binds one room-group row: a title text and a nested RecyclerView for that group's rooms, under a
 * ConstraintLayout root. Inflation builds the row without attaching unless asked. bind then
 * resolves rcv_rooms before tvTagTitle and returns a binding only when both exist; otherwise it
 * throws, naming the first missing ID.
 */
package com.calverex.smart.activator.search.result.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.search.result.R;

public final class ConfigItemSubSelectRoomGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rcvRooms;

  @NonNull
  public final TextView tvTagTitle;

  private ConfigItemSubSelectRoomGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rcvRooms, @NonNull TextView tvTagTitle) {
    this.rootView = rootView;
    this.rcvRooms = rcvRooms;
    this.tvTagTitle = tvTagTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigItemSubSelectRoomGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigItemSubSelectRoomGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When the parent is a RecyclerView, attachToParent must be false, because the list attaches
    // item views itself and rejects views that already have a parent.
    View root = inflater.inflate(R.layout.config_item_sub_select_room_group, parent, false);
    // addView on a null parent throws, so attachToParent true needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigItemSubSelectRoomGroupBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      id = R.id.rcv_rooms;
      RecyclerView rcvRooms = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rcvRooms == null) {
        break missingId;
      }

      id = R.id.tvTagTitle;
      TextView tvTagTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTagTitle == null) {
        break missingId;
      }

      return new ConfigItemSubSelectRoomGroupBinding((ConstraintLayout) rootView, rcvRooms,
          tvTagTitle);
    }
    // id names whichever of rcv_rooms or tvTagTitle was being checked when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
