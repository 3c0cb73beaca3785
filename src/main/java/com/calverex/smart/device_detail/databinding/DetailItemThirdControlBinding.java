/*
 * Holds typed references to the two children of a LinearLayout root: a CircleIndicator and a
 * RecyclerView. inflate builds the tree from R.layout.detail_item_third_control, and bind finds
 * both children before the private constructor stores them with the root.
 */
package com.calverex.smart.device_detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.device_detail.R;
import com.calverex.smart.device_detail.adapter.horizontalPage.CircleIndicator;

public final class DetailItemThirdControlBinding implements ViewBinding {
  /**
   * Unlike the rows with an flItem field, this root is reachable only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircleIndicator indicatorAvailableControl;

  @NonNull
  public final RecyclerView rvRecyclerAvailableControl;

  private DetailItemThirdControlBinding(@NonNull LinearLayout rootView,
      @NonNull CircleIndicator indicatorAvailableControl,
      @NonNull RecyclerView rvRecyclerAvailableControl) {
    this.rootView = rootView;
    this.indicatorAvailableControl = indicatorAvailableControl;
    this.rvRecyclerAvailableControl = rvRecyclerAvailableControl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailItemThirdControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailItemThirdControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so bind receives the layout root; attaching is done below and requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.detail_item_third_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailItemThirdControlBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    missingId: {
      // The indicator is looked up before the list, so if both are missing the error names
      // indicator_available_control.
      id = R.id.indicator_available_control;
      CircleIndicator indicatorAvailableControl = ViewBindings.findChildViewById(rootView, id);
      if (indicatorAvailableControl == null) {
        break missingId;
      }

      id = R.id.rv_recycler_available_control;
      RecyclerView rvRecyclerAvailableControl = ViewBindings.findChildViewById(rootView, id);
      if (rvRecyclerAvailableControl == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException only here, after both lookups
      // succeeded.
      return new DetailItemThirdControlBinding((LinearLayout) rootView, indicatorAvailableControl,
          rvRecyclerAvailableControl);
    }
    // The failed id is turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
