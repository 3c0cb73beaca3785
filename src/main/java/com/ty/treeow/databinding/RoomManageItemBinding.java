/*
 * Binds one room_manage_item entry: a RelativeLayout root with a name button and two image views.
 * inflate passes the root to bind, which resolves room_name, room_show_delete and room_show_sort
 * in that order. The binding is built only if all three are found; otherwise it throws with the
 * first missing id's resource name.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

public final class RoomManageItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button roomName;

  @NonNull
  public final ImageView roomShowDelete;

  @NonNull
  public final ImageView roomShowSort;

  private RoomManageItemBinding(@NonNull RelativeLayout rootView, @NonNull Button roomName,
      @NonNull ImageView roomShowDelete, @NonNull ImageView roomShowSort) {
    this.rootView = rootView;
    this.roomName = roomName;
    this.roomShowDelete = roomShowDelete;
    this.roomShowSort = roomShowSort;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomManageItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomManageItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params while attach stays false; the explicit addView below runs only
    // when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.room_manage_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomManageItemBinding bind(@NonNull View rootView) {
    int id;
    // Each null lookup sets id and breaks to the throw, so later checks never run once an earlier
    // view is missing.
    missingId: {
      Button roomName = ViewBindings.findChildViewById(rootView, R.id.room_name);
      if (roomName == null) {
        id = R.id.room_name;
        break missingId;
      }

      ImageView roomShowDelete = ViewBindings.findChildViewById(rootView, R.id.room_show_delete);
      if (roomShowDelete == null) {
        id = R.id.room_show_delete;
        break missingId;
      }

      ImageView roomShowSort = ViewBindings.findChildViewById(rootView, R.id.room_show_sort);
      if (roomShowSort == null) {
        id = R.id.room_show_sort;
        break missingId;
      }

      // The root must be a RelativeLayout for this cast.
      return new RoomManageItemBinding((RelativeLayout) rootView, roomName, roomShowDelete,
          roomShowSort);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
