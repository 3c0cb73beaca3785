/*
 * Keeps a typed reference to the family_item_pms_set_clicktxt layout, whose root is an
 * AdaptiveItemView and which has no children that need a lookup. bind does not search by id; it
 * only checks rootView for null and casts it. As a result, aiv and getRoot return the same view.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.family.main.view.R;
import com.calverex.smart.uispecs.component.AdaptiveItemView;

public final class FamilyItemPmsSetClicktxtBinding implements ViewBinding {
  @NonNull
  private final AdaptiveItemView rootView;

  @NonNull
  public final AdaptiveItemView aiv;

  private FamilyItemPmsSetClicktxtBinding(@NonNull AdaptiveItemView rootView,
      @NonNull AdaptiveItemView aiv) {
    this.rootView = rootView;
    this.aiv = aiv;
  }

  @Override
  @NonNull
  public AdaptiveItemView getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyItemPmsSetClicktxtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyItemPmsSetClicktxtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and the add below does the attaching. attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.family_item_pms_set_clicktxt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyItemPmsSetClicktxtBinding bind(@NonNull View rootView) {
    // This null check is the only failure path in bind that has a message. A null root throws
    // NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the inflated root is not an AdaptiveItemView.
    AdaptiveItemView aiv = (AdaptiveItemView) rootView;

    // The same object fills both the private root and the public aiv field.
    return new FamilyItemPmsSetClicktxtBinding((AdaptiveItemView) rootView, aiv);
  }
}
