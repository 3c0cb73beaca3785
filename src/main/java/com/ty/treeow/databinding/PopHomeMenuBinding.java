/*
 * Binds the pop_home_menu layout, whose root, unlike the other bindings here, is a RelativeLayout
 * holding three LinearLayouts. Either inflate overload creates the tree and passes it to bind.
 * bind resolves add_select_box, ll_sweep and ll_upper_add_equipment in that order. It returns a
 * binding only when all three exist and otherwise throws with the first missing ID's name.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

public final class PopHomeMenuBinding implements ViewBinding {
  /**
   * Typed as RelativeLayout, so getRoot returns that type and bind casts the root to it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout addSelectBox;

  @NonNull
  public final LinearLayout llSweep;

  @NonNull
  public final LinearLayout llUpperAddEquipment;

  private PopHomeMenuBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout addSelectBox, @NonNull LinearLayout llSweep,
      @NonNull LinearLayout llUpperAddEquipment) {
    this.rootView = rootView;
    this.addSelectBox = addSelectBox;
    this.llSweep = llSweep;
    this.llUpperAddEquipment = llUpperAddEquipment;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopHomeMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopHomeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the root bind needs; the manual addView
    // below requires a non-null parent when attaching.
    View root = inflater.inflate(R.layout.pop_home_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopHomeMenuBinding bind(@NonNull View rootView) {
    int id;
    // A break out of this block means a lookup failed and skips straight to the throw after it.
    missingId: {
      id = R.id.add_select_box;
      LinearLayout addSelectBox = ViewBindings.findChildViewById(rootView, id);
      if (addSelectBox == null) {
        break missingId;
      }

      id = R.id.ll_sweep;
      LinearLayout llSweep = ViewBindings.findChildViewById(rootView, id);
      if (llSweep == null) {
        break missingId;
      }

      id = R.id.ll_upper_add_equipment;
      LinearLayout llUpperAddEquipment = ViewBindings.findChildViewById(rootView, id);
      if (llUpperAddEquipment == null) {
        break missingId;
      }

      // A layout whose root is not a RelativeLayout fails here with ClassCastException, after all
      // three lookups have passed.
      return new PopHomeMenuBinding((RelativeLayout) rootView, addSelectBox, llSweep,
          llUpperAddEquipment);
    }
    // For example, with add_select_box present but ll_sweep absent, the message ends in
    // id/ll_sweep and ll_upper_add_equipment is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
