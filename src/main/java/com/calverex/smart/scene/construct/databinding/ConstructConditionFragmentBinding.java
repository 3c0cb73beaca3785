/*
 * Binds the construct_condition_fragment layout, a LinearLayout root with two required
 * RecyclerViews. inflate creates the tree and passes its root to bind. bind checks the two ids in
 * order and returns a binding holding both lists. If either is absent, it throws naming the first
 * missing id, so a returned instance never has a null list.
 */
package com.calverex.smart.scene.construct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.scene.construct.R;

public final class ConstructConditionFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvConstructCondition;

  @NonNull
  public final RecyclerView rvExtConstructCondition;

  private ConstructConditionFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvConstructCondition, @NonNull RecyclerView rvExtConstructCondition) {
    this.rootView = rootView;
    this.rvConstructCondition = rvConstructCondition;
    this.rvExtConstructCondition = rvExtConstructCondition;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstructConditionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent; the result is detached and carries no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConstructConditionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params while attach stays false. addView then attaches the root
    // only when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.construct_condition_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConstructConditionFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, reported below.
    int id;
    missingId: {
      // rv_construct_condition is checked first, so if both lists are absent the exception names
      // it rather than rv_ext_construct_condition.
      id = R.id.rv_construct_condition;
      RecyclerView rvConstructCondition = ViewBindings.findChildViewById(rootView, id);
      if (rvConstructCondition == null) {
        break missingId;
      }

      id = R.id.rv_ext_construct_condition;
      RecyclerView rvExtConstructCondition = ViewBindings.findChildViewById(rootView, id);
      if (rvExtConstructCondition == null) {
        break missingId;
      }

      // Reached only after both lookups succeed. The cast expects the LinearLayout root of this
      // layout.
      return new ConstructConditionFragmentBinding((LinearLayout) rootView, rvConstructCondition,
          rvExtConstructCondition);
    }
    // The id still holds the value of the failed lookup, so its resource name identifies the
    // missing list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
