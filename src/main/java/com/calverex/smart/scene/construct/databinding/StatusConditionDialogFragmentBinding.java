/*
 * Binds the status-condition dialog layout: a ConstraintLayout root with two LinearLayouts, a
 * Guideline and a RecyclerView for condition entries. inflate loads
 * status_condition_dialog_fragment and sends the root to bind. bind looks up the four children one
 * after another and stops at the first missing one. It returns the binding only when all four are
 * present. Callers can therefore use every public field without null checks.
 */
package com.calverex.smart.scene.construct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.scene.construct.R;

public final class StatusConditionDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llytMaxH;

  /**
   * A Guideline is a view in the hierarchy with an id, so it is looked up and stored like the
   * other children.
   */
  @NonNull
  public final Guideline maxHeightGuideline;

  @NonNull
  public final RecyclerView rvDetailCondition;

  private StatusConditionDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llContainer, @NonNull LinearLayout llytMaxH,
      @NonNull Guideline maxHeightGuideline, @NonNull RecyclerView rvDetailCondition) {
    this.rootView = rootView;
    this.llContainer = llContainer;
    this.llytMaxH = llytMaxH;
    this.maxHeightGuideline = maxHeightGuideline;
    this.rvDetailCondition = rvDetailCondition;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StatusConditionDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StatusConditionDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; adding the root to it is done separately,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.status_condition_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StatusConditionDialogFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Order matters for the error: with ll_container and rv_detail_condition both missing, the
      // exception names ll_container, because that lookup runs first.
      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      // id is reassigned before every search, so after a break it still refers to the lookup that
      // just returned null.
      id = R.id.llyt_max_h;
      LinearLayout llytMaxH = ViewBindings.findChildViewById(rootView, id);
      if (llytMaxH == null) {
        break missingId;
      }

      id = R.id.max_height_guideline;
      Guideline maxHeightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (maxHeightGuideline == null) {
        break missingId;
      }

      id = R.id.rv_detail_condition;
      RecyclerView rvDetailCondition = ViewBindings.findChildViewById(rootView, id);
      if (rvDetailCondition == null) {
        break missingId;
      }

      // All four lookups succeeded by this point; the cast requires the root to be a
      // ConstraintLayout.
      return new StatusConditionDialogFragmentBinding((ConstraintLayout) rootView, llContainer,
          llytMaxH, maxHeightGuideline, rvDetailCondition);
    }
    // Converts the failing numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
