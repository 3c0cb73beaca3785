/*
 * Binds the ext_construct_condition_item layout: a ConstraintLayout root holding one required
 * cell, cellExtConditionItem. Both inflate overloads create the tree and pass it to bind. bind
 * builds an instance only when the cell is found under the root; otherwise it throws, naming the
 * missing id.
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

public final class ExtConstructConditionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThingCommonCell cellExtConditionItem;

  private ExtConstructConditionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThingCommonCell cellExtConditionItem) {
    this.rootView = rootView;
    this.cellExtConditionItem = cellExtConditionItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExtConstructConditionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ExtConstructConditionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only to build the root's layout params; addView below attaches
    // it, so bind works on the item root, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.ext_construct_condition_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ExtConstructConditionItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.cell_ext_condition_item;
      ThingCommonCell cellExtConditionItem = ViewBindings.findChildViewById(rootView, id);
      if (cellExtConditionItem == null) {
        break missingId;
      }

      // The cast happens after the lookup, so a root that is not a ConstraintLayout fails with
      // ClassCastException rather than the missing-view message.
      return new ExtConstructConditionItemBinding((ConstraintLayout) rootView, cellExtConditionItem);
    }
    // Only R.id.cell_ext_condition_item can be set when this runs, so the message always names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
