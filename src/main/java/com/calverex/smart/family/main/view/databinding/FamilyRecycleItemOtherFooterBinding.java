/*
 * Wraps a footer row whose root is a RelativeLayout and exposes two required children, a plain
 * View and a TextView. Both inflate overloads build the view tree and hand it to bind. bind looks
 * up each child by id and either builds the wrapper or throws naming the first id that was absent.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.family.main.view.R;

public final class FamilyRecycleItemOtherFooterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as a plain View, so any widget carrying this id satisfies the lookup, but callers can
   * only use View methods on it, such as setting visibility.
   */
  @NonNull
  public final View addRoomFooterLine;

  @NonNull
  public final TextView tvAddOtherRoom;

  private FamilyRecycleItemOtherFooterBinding(@NonNull RelativeLayout rootView,
      @NonNull View addRoomFooterLine, @NonNull TextView tvAddOtherRoom) {
    this.rootView = rootView;
    this.addRoomFooterLine = addRoomFooterLine;
    this.tvAddOtherRoom = tvAddOtherRoom;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyRecycleItemOtherFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it without a
   * check.
   */
  @NonNull
  public static FamilyRecycleItemOtherFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.family_recycle_item_other_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyRecycleItemOtherFooterBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // Looked up first, so if both children are missing the exception names add_room_footer_line
      // and never reaches tv_add_other_room.
      id = R.id.add_room_footer_line;
      View addRoomFooterLine = ViewBindings.findChildViewById(rootView, id);
      if (addRoomFooterLine == null) {
        break missingId;
      }

      id = R.id.tv_add_other_room;
      TextView tvAddOtherRoom = ViewBindings.findChildViewById(rootView, id);
      if (tvAddOtherRoom == null) {
        break missingId;
      }

      // The RelativeLayout cast is unchecked. A layout with another root type fails here with
      // ClassCastException after both lookups have succeeded.
      return new FamilyRecycleItemOtherFooterBinding((RelativeLayout) rootView, addRoomFooterLine,
          tvAddOtherRoom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
