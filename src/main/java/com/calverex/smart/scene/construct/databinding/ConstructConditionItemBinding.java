/*
 * Binds the construct_condition_item layout, a ConstraintLayout root wrapping one ThingCommonCell.
 * inflate builds the tree and hands it to bind. bind finds the cell by id and returns the binding,
 * or throws with that id's resource name when the cell is absent.
 */
package com.calverex.smart.scene.construct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.scene.construct.R;
import com.calverex.smart.widget.common.cell.ThingCommonCell;

public final class ConstructConditionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThingCommonCell cellConditionItem;

  private ConstructConditionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThingCommonCell cellConditionItem) {
    this.rootView = rootView;
    this.cellConditionItem = cellConditionItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstructConditionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the caller gets a detached root without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConstructConditionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent but not attaching gives the root layout params for that parent. The
    // manual addView afterwards needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.construct_condition_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConstructConditionItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, reported below.
    int id;
    missingId: {
      id = R.id.cell_condition_item;
      // The lookup result is cast to ThingCommonCell on assignment, so a different view class
      // under this id fails with ClassCastException, not with the missing-view exception.
      ThingCommonCell cellConditionItem = ViewBindings.findChildViewById(rootView, id);
      if (cellConditionItem == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout.
      return new ConstructConditionItemBinding((ConstraintLayout) rootView, cellConditionItem);
    }
    // Only cell_condition_item can fail here, so the message always names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
