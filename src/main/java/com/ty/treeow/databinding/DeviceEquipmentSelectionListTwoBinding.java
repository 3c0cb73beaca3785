/*
 * Exposes the three views of the device_equipment_selection_list_two layout under a LinearLayout
 * root. inflate creates the layout and bind resolves iv_equipment1, iv_select_equipment_button and
 * tv_device_name1 in that order. bind returns a binding only when all three exist and otherwise
 * throws NullPointerException naming the first missing id.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

public final class DeviceEquipmentSelectionListTwoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEquipment1;

  @NonNull
  public final ImageView ivSelectEquipmentButton;

  @NonNull
  public final TextView tvDeviceName1;

  private DeviceEquipmentSelectionListTwoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivEquipment1, @NonNull ImageView ivSelectEquipmentButton,
      @NonNull TextView tvDeviceName1) {
    this.rootView = rootView;
    this.ivEquipment1 = ivEquipment1;
    this.ivSelectEquipmentButton = ivSelectEquipmentButton;
    this.tvDeviceName1 = tvDeviceName1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceEquipmentSelectionListTwoBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater cannot build layout params from the root's layout_
    // attributes, so they are dropped until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceEquipmentSelectionListTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only. Attaching is decided by the flag below, and a
    // null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.device_equipment_selection_list_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceEquipmentSelectionListTwoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Each id is assigned before its lookup so that a break leaves the failing id in place for
      // the error message.
      id = R.id.iv_equipment1;
      ImageView ivEquipment1 = ViewBindings.findChildViewById(rootView, id);
      if (ivEquipment1 == null) {
        break missingId;
      }

      id = R.id.iv_select_equipment_button;
      ImageView ivSelectEquipmentButton = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectEquipmentButton == null) {
        break missingId;
      }

      id = R.id.tv_device_name1;
      TextView tvDeviceName1 = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName1 == null) {
        break missingId;
      }

      return new DeviceEquipmentSelectionListTwoBinding((LinearLayout) rootView, ivEquipment1,
          ivSelectEquipmentButton, tvDeviceName1);
    }
    // getResourceName yields the package:id/entry form, e.g. a missing tv_device_name1 is reported
    // with the entry tv_device_name1.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
