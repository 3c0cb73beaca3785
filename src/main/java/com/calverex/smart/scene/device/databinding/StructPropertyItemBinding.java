/*
 * Binds the struct_property_item layout, a ConstraintLayout root holding one required
 * ThingCommonCell. inflate creates the views without attaching them, optionally adds the root to
 * the parent, then delegates the lookup and cast to bind.
 */
package com.calverex.smart.scene.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.scene.device.R;
import com.calverex.smart.widget.common.cell.ThingCommonCell;

public final class StructPropertyItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThingCommonCell cellStructProperty;

  private StructPropertyItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThingCommonCell cellStructProperty) {
    this.rootView = rootView;
    this.cellStructProperty = cellStructProperty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StructPropertyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StructPropertyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false applies the parent's layout params but defers the attach to the
    // addView call.
    View root = inflater.inflate(R.layout.struct_property_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StructPropertyItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.cell_struct_property;
      // findChildViewById searches the root's subtree and returns null when no view carries this
      // ID, which sends control to the break below.
      ThingCommonCell cellStructProperty = ViewBindings.findChildViewById(rootView, id);
      if (cellStructProperty == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of another type throws ClassCastException
      // even when the cell was found.
      return new StructPropertyItemBinding((ConstraintLayout) rootView, cellStructProperty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
