/*
 * Binds the room_sort_with_tag_item layout, which holds a touch area with an icon, a RecyclerView
 * and two text views under a LinearLayout root. Inflate methods create the tree and delegate to
 * bind. Bind searches for all five children in a fixed order and builds the holder only after
 * every search succeeds. A failure throws with the first missing id's resource name.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.family.main.view.R;

public final class RoomSortWithTagItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTouch;

  @NonNull
  public final RecyclerView mRcvList;

  @NonNull
  public final RelativeLayout rlTouch;

  @NonNull
  public final TextView tvNoRooms;

  @NonNull
  public final TextView tvRoomTag;

  private RoomSortWithTagItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTouch,
      @NonNull RecyclerView mRcvList, @NonNull RelativeLayout rlTouch, @NonNull TextView tvNoRooms,
      @NonNull TextView tvRoomTag) {
    this.rootView = rootView;
    this.ivTouch = ivTouch;
    this.mRcvList = mRcvList;
    this.rlTouch = rlTouch;
    this.tvNoRooms = tvNoRooms;
    this.tvRoomTag = tvRoomTag;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomSortWithTagItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomSortWithTagItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is forced to false on inflation and handled by addView afterwards, so a true flag
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.room_sort_with_tag_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomSortWithTagItemBinding bind(@NonNull View rootView) {
    int id;
    // The order is iv_touch, mRcvList, rlTouch, tvNoRooms, tvRoomTag, and the first null wins. For
    // example, if rlTouch is absent, id holds R.id.rlTouch at the break and the two text views are
    // never searched.
    missingId: {
      id = R.id.iv_touch;
      ImageView ivTouch = ViewBindings.findChildViewById(rootView, id);
      if (ivTouch == null) {
        break missingId;
      }

      id = R.id.mRcvList;
      RecyclerView mRcvList = ViewBindings.findChildViewById(rootView, id);
      if (mRcvList == null) {
        break missingId;
      }

      id = R.id.rlTouch;
      RelativeLayout rlTouch = ViewBindings.findChildViewById(rootView, id);
      if (rlTouch == null) {
        break missingId;
      }

      id = R.id.tvNoRooms;
      TextView tvNoRooms = ViewBindings.findChildViewById(rootView, id);
      if (tvNoRooms == null) {
        break missingId;
      }

      id = R.id.tvRoomTag;
      TextView tvRoomTag = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomTag == null) {
        break missingId;
      }

      // Only here are all five references non-null. The root cast needs a LinearLayout.
      return new RoomSortWithTagItemBinding((LinearLayout) rootView, ivTouch, mRcvList, rlTouch,
          tvNoRooms, tvRoomTag);
    }
    // The thrown NullPointerException carries the resource name, which identifies the missing view
    // by name instead of by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
