/*
 * Binds the construct_action_item layout, a FrameLayout root wrapping a single ThingCommonCell.
 * inflate builds the tree and bind looks up the cell by id. bind returns the binding on success or
 * throws naming the missing id, so cellActionItem is never null on a returned instance.
 */
package com.calverex.smart.scene.construct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.scene.construct.R;
import com.calverex.smart.widget.common.cell.ThingCommonCell;

public final class ConstructActionItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ThingCommonCell cellActionItem;

  private ConstructActionItemBinding(@NonNull FrameLayout rootView,
      @NonNull ThingCommonCell cellActionItem) {
    this.rootView = rootView;
    this.cellActionItem = cellActionItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstructActionItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is detached and has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConstructActionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to generate the root's layout params here. Attaching
    // happens in the next step through addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.construct_action_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConstructActionItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, reported below.
    int id;
    missingId: {
      id = R.id.cell_action_item;
      // The generic lookup result is cast to ThingCommonCell on assignment, so a view of another
      // class under this id throws ClassCastException instead of breaking out.
      ThingCommonCell cellActionItem = ViewBindings.findChildViewById(rootView, id);
      if (cellActionItem == null) {
        break missingId;
      }

      // The root must be the layout's FrameLayout for this cast to succeed.
      return new ConstructActionItemBinding((FrameLayout) rootView, cellActionItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
