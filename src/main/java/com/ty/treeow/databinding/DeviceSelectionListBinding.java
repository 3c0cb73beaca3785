/*
 * Provides typed access to the device_selection_list layout: a RelativeLayout root holding a
 * RecyclerView, two RelativeLayouts and two TextViews. bind looks up lv_equipment_delete_list,
 * rl_1, rl_2, tv_delete and tv_pd_complete in that order and constructs the binding only if every
 * lookup succeeds. The inflate overloads create the layout and call bind. A failed lookup throws
 * NullPointerException with the resource name of the first absent id.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

public final class DeviceSelectionListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Declared as RecyclerView although its name has an lv prefix. The layout element must be a
   * RecyclerView or a subclass.
   */
  @NonNull
  public final RecyclerView lvEquipmentDeleteList;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final RelativeLayout rl2;

  @NonNull
  public final TextView tvDelete;

  @NonNull
  public final TextView tvPdComplete;

  private DeviceSelectionListBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView lvEquipmentDeleteList, @NonNull RelativeLayout rl1,
      @NonNull RelativeLayout rl2, @NonNull TextView tvDelete, @NonNull TextView tvPdComplete) {
    this.rootView = rootView;
    this.lvEquipmentDeleteList = lvEquipmentDeleteList;
    this.rl1 = rl1;
    this.rl2 = rl2;
    this.tvDelete = tvDelete;
    this.tvPdComplete = tvPdComplete;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceSelectionListBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceSelectionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The flag is not forwarded to the inflater. Attaching is done by addView so the same layout
    // root is returned and bound in both cases.
    View root = inflater.inflate(R.layout.device_selection_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceSelectionListBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.lv_equipment_delete_list;
      RecyclerView lvEquipmentDeleteList = ViewBindings.findChildViewById(rootView, id);
      if (lvEquipmentDeleteList == null) {
        break missingId;
      }

      // The ids rl_1 and rl_2 map to the fields rl1 and rl2 by dropping the underscore.
      id = R.id.rl_1;
      RelativeLayout rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.rl_2;
      RelativeLayout rl2 = ViewBindings.findChildViewById(rootView, id);
      if (rl2 == null) {
        break missingId;
      }

      id = R.id.tv_delete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      id = R.id.tv_pd_complete;
      TextView tvPdComplete = ViewBindings.findChildViewById(rootView, id);
      if (tvPdComplete == null) {
        break missingId;
      }

      return new DeviceSelectionListBinding((RelativeLayout) rootView, lvEquipmentDeleteList, rl1,
          rl2, tvDelete, tvPdComplete);
    }
    // Builds the message from the resource name of whichever id was assigned last before the
    // break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
