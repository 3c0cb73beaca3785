/*
 * Holds typed references to the views of the
 * R.layout.activity_append_no_disturbing_time_family_equipment_list layout: a LinearLayout root
 * with two ImageViews and one TextView. Either inflate overload builds the view tree and passes
 * its root to bind. bind looks up each required child by id in a fixed order and stops at the
 * first one that is absent. A caller that already has an inflated root can call bind directly.
 * Every field is final and set once by the private constructor, so one binding always points into
 * one view tree.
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

public final class ActivityAppendNoDisturbingTimeFamilyEquipmentListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivEquipmentIcon;

  @NonNull
  public final ImageView ivUseProtocol;

  @NonNull
  public final TextView tvFamilyEquipment;

  /**
   * Private, so an instance exists only after bind has found every child non-null.
   */
  private ActivityAppendNoDisturbingTimeFamilyEquipmentListBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivEquipmentIcon, @NonNull ImageView ivUseProtocol,
      @NonNull TextView tvFamilyEquipment) {
    this.rootView = rootView;
    this.ivEquipmentIcon = ivEquipmentIcon;
    this.ivUseProtocol = ivUseProtocol;
    this.tvFamilyEquipment = tvFamilyEquipment;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppendNoDisturbingTimeFamilyEquipmentListBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppendNoDisturbingTimeFamilyEquipmentListBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, while parent is
    // still used to build layout params. When attachToParent is true, parent must be non-null, or
    // addView throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_append_no_disturbing_time_family_equipment_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppendNoDisturbingTimeFamilyEquipmentListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_equipment_icon;
      ImageView ivEquipmentIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivEquipmentIcon == null) {
        break missingId;
      }

      id = R.id.ivUseProtocol;
      ImageView ivUseProtocol = ViewBindings.findChildViewById(rootView, id);
      if (ivUseProtocol == null) {
        break missingId;
      }

      id = R.id.tv_family_equipment;
      TextView tvFamilyEquipment = ViewBindings.findChildViewById(rootView, id);
      if (tvFamilyEquipment == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a LinearLayout.
      return new ActivityAppendNoDisturbingTimeFamilyEquipmentListBinding((LinearLayout) rootView,
          ivEquipmentIcon, ivUseProtocol, tvFamilyEquipment);
    }
    // Suppose iv_equipment_icon is found but ivUseProtocol is not. Then id still holds
    // R.id.ivUseProtocol here, and getResourceName turns it into the full "package:type/entry"
    // name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
