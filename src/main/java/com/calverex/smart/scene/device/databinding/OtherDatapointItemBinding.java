/*
 * Binds the other_datapoint_item layout. inflate builds the view tree and hands its root to bind,
 * which looks up the required ThingCommonCell child and pairs it with the ConstraintLayout root,
 * or throws if the cell is absent.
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

public final class OtherDatapointItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThingCommonCell cellOtherDatapoint;

  private OtherDatapointItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThingCommonCell cellOtherDatapoint) {
    this.rootView = rootView;
    this.cellOtherDatapoint = cellOtherDatapoint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OtherDatapointItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OtherDatapointItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.other_datapoint_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OtherDatapointItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives a single exit for a missing child: a successful lookup returns from
    // inside it, while a failed one breaks to the error path after it, where id still holds the ID
    // that was sought.
    missingId: {
      id = R.id.cell_other_datapoint;
      ThingCommonCell cellOtherDatapoint = ViewBindings.findChildViewById(rootView, id);
      if (cellOtherDatapoint == null) {
        break missingId;
      }

      return new OtherDatapointItemBinding((ConstraintLayout) rootView, cellOtherDatapoint);
    }
    // Resolves the numeric ID to its resource name so the exception message names the missing view
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
