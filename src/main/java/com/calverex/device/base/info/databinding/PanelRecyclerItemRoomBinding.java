/*
 * Binds a room item: a RelativeLayout root holding an icon ImageView and a name TextView. inflate
 * builds it from panel_recycler_item_room, and bind resolves both children in order. A binding is
 * returned only when both children are found.
 */
package com.calverex.device.base.info.databinding;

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

import com.calverex.device.base.info.R;

public final class PanelRecyclerItemRoomBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivRoomIcon;

  @NonNull
  public final TextView tvRoomName;

  private PanelRecyclerItemRoomBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivRoomIcon, @NonNull TextView tvRoomName) {
    this.rootView = rootView;
    this.ivRoomIcon = ivRoomIcon;
    this.tvRoomName = tvRoomName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelRecyclerItemRoomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelRecyclerItemRoomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so its layout params size the item. Attaching happens below, so the
    // view handed to bind is always the item root and never the parent.
    View root = inflater.inflate(R.layout.panel_recycler_item_room, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelRecyclerItemRoomBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run icon first, then name. If both views are missing, the exception names
      // iv_room_icon, because the first break leaves id at that value.
      id = R.id.iv_room_icon;
      ImageView ivRoomIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivRoomIcon == null) {
        break missingId;
      }

      id = R.id.tv_room_name;
      TextView tvRoomName = ViewBindings.findChildViewById(rootView, id);
      if (tvRoomName == null) {
        break missingId;
      }

      // The cast assumes the inflated layout's root is a RelativeLayout, matching getRoot's return
      // type.
      return new PanelRecyclerItemRoomBinding((RelativeLayout) rootView, ivRoomIcon, tvRoomName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
