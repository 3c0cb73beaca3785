/*
 * Wraps an inflated edit_action_datapoint_list_activity layout whose root is a ConstraintLayout
 * and exposes only that root; both inflate overloads end in bind, which does the null check and
 * the cast.
 */
package com.calverex.smart.scene.device.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.scene.device.R;

public final class EditActionDatapointListActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private EditActionDatapointListActivityBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditActionDatapointListActivityBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditActionDatapointListActivityBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false lets the parent supply layout params, while attaching,
    // when requested, is left to the explicit addView below.
    View root = inflater.inflate(R.layout.edit_action_datapoint_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditActionDatapointListActivityBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so a null view is rejected here with an exception
    // naming the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other view type throws ClassCastException here.
    return new EditActionDatapointListActivityBinding((ConstraintLayout) rootView);
  }
}
