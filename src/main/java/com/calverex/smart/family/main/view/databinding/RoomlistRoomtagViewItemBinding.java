/*
 * Gives typed access to the views of the roomlist_roomtag_view_item layout: a RelativeLayout root
 * holding one ImageView and two TextViews. Both inflate overloads build the view tree from the
 * layout and pass its root to bind. bind looks up each child by ID and builds the holder through
 * the private constructor. The caller therefore gets either a binding with every field set or a
 * NullPointerException naming the first ID that was not found.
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

public final class RoomlistRoomtagViewItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imvEdit;

  @NonNull
  public final TextView tvNoRooms;

  @NonNull
  public final TextView tvTagTitle;

  private RoomlistRoomtagViewItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imvEdit, @NonNull TextView tvNoRooms, @NonNull TextView tvTagTitle) {
    this.rootView = rootView;
    this.imvEdit = imvEdit;
    this.tvNoRooms = tvNoRooms;
    this.tvTagTitle = tvTagTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomlistRoomtagViewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated root gets no layout parameters from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomlistRoomtagViewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the root is added once below with
    // addView; passing parent still lets it supply layout parameters. When attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(R.layout.roomlist_roomtag_view_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomlistRoomtagViewItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its ID in id before the lookup, so a break out of this block leaves id
    // holding the ID that was not found. The two lines after the block turn it into a resource
    // name for the error message.
    missingId: {
      id = R.id.imvEdit;
      ImageView imvEdit = ViewBindings.findChildViewById(rootView, id);
      if (imvEdit == null) {
        break missingId;
      }

      id = R.id.tvNoRooms;
      TextView tvNoRooms = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRooms == null) {
        break missingId;
      }

      id = R.id.tvTagTitle;
      TextView tvTagTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTagTitle == null) {
        break missingId;
      }

      // The cast requires the view passed to bind to be a RelativeLayout; any other root type
      // throws ClassCastException here.
      return new RoomlistRoomtagViewItemBinding((RelativeLayout) rootView, imvEdit, tvNoRooms,
          tvTagTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
