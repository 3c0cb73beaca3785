/*
 * Binds the detail_condition_item layout: a ConstraintLayout root with one required cell,
 * cellDetailCondition. inflate builds the tree and calls bind. bind returns an instance only when
 * the cell is found among the root's descendants; otherwise it throws, naming that id.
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

public final class DetailConditionItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThingCommonCell cellDetailCondition;

  private DetailConditionItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThingCommonCell cellDetailCondition) {
    this.rootView = rootView;
    this.cellDetailCondition = cellDetailCondition;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailConditionItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailConditionItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately by addView so that bind receives the item root rather than the
    // parent; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.detail_condition_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailConditionItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out of the block and is reported by its id.
    int id;
    missingId: {
      id = R.id.cell_detail_condition;
      ThingCommonCell cellDetailCondition = ViewBindings.findChildViewById(rootView, id);
      if (cellDetailCondition == null) {
        break missingId;
      }

      // The lookup runs before the cast, so a missing cell is reported first, and a root of
      // another type then throws ClassCastException.
      return new DetailConditionItemBinding((ConstraintLayout) rootView, cellDetailCondition);
    }
    // With a single lookup, id here is always R.id.cell_detail_condition, and its resource name
    // completes the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
