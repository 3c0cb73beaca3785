/*
 * Wraps room_list_text_background, whose RelativeLayout root holds a single text view. bind
 * resolves that one child and throws a NullPointerException naming tv_room_list if it is absent.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

public final class RoomListTextBackgroundBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvRoomList;

  private RoomListTextBackgroundBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvRoomList) {
    this.rootView = rootView;
    this.tvRoomList = tvRoomList;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomListTextBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attach, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomListTextBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.room_list_text_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomListTextBackgroundBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one child, id is set before the lookup, so the same value serves both the search
      // and the error message; the break needs no assignment of its own.
      id = R.id.tv_room_list;
      TextView tvRoomList = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomList == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout.
      return new RoomListTextBackgroundBinding((RelativeLayout) rootView, tvRoomList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
