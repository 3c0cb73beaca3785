/*
 * Exposes the room_equipment layout's RelativeLayout root, four LinearLayout sections and one text
 * view as typed final fields. inflate hands the inflated root to bind, which looks up the five
 * children in field order and constructs the binding only when every one resolves. The first null
 * lookup is reported through a NullPointerException carrying that id's resource name, so callers
 * never see a partially bound instance.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

public final class RoomEquipmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout addSelectBox;

  @NonNull
  public final LinearLayout llEquipmentManagement;

  @NonNull
  public final LinearLayout llGridDisplay;

  @NonNull
  public final LinearLayout llRoomManagement;

  @NonNull
  public final TextView tvTabularDisplay;

  private RoomEquipmentBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout addSelectBox, @NonNull LinearLayout llEquipmentManagement,
      @NonNull LinearLayout llGridDisplay, @NonNull LinearLayout llRoomManagement,
      @NonNull TextView tvTabularDisplay) {
    this.rootView = rootView;
    this.addSelectBox = addSelectBox;
    this.llEquipmentManagement = llEquipmentManagement;
    this.llGridDisplay = llGridDisplay;
    this.llRoomManagement = llRoomManagement;
    this.tvTabularDisplay = tvTabularDisplay;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomEquipmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attach: the caller gets a detached root without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RoomEquipmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent must be non-null; the view is added after inflation, so the
    // inflater's own attach step is never used.
    View root = inflater.inflate(R.layout.room_equipment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RoomEquipmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order decides the error: with add_select_box and ll_grid_display both gone, only
    // add_select_box is named.
    missingId: {
      LinearLayout addSelectBox = ViewBindings.findChildViewById(rootView, R.id.add_select_box);
      if (addSelectBox == null) {
        id = R.id.add_select_box;
        break missingId;
      }

      LinearLayout llEquipmentManagement = ViewBindings.findChildViewById(rootView, R.id.ll_equipment_management);
      if (llEquipmentManagement == null) {
        id = R.id.ll_equipment_management;
        break missingId;
      }

      LinearLayout llGridDisplay = ViewBindings.findChildViewById(rootView, R.id.ll_grid_display);
      if (llGridDisplay == null) {
        id = R.id.ll_grid_display;
        break missingId;
      }

      LinearLayout llRoomManagement = ViewBindings.findChildViewById(rootView, R.id.ll_room_management);
      if (llRoomManagement == null) {
        id = R.id.ll_room_management;
        break missingId;
      }

      TextView tvTabularDisplay = ViewBindings.findChildViewById(rootView, R.id.tv_tabular_display);
      if (tvTabularDisplay == null) {
        id = R.id.tv_tabular_display;
        break missingId;
      }

      // The root must itself be a RelativeLayout, or this cast throws ClassCastException.
      return new RoomEquipmentBinding((RelativeLayout) rootView, addSelectBox,
          llEquipmentManagement, llGridDisplay, llRoomManagement, tvTabularDisplay);
    }
    // Reached only by a break above, so id holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
