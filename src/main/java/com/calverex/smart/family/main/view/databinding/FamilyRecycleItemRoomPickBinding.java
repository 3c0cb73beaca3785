/*
 * Wraps a row whose root is a FrameLayout, exposing a required ImageView and TextView. Both
 * inflate overloads hand the inflated tree to bind. bind looks up each child by id and either
 * returns the wrapper or throws an exception naming the first missing id.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.family.main.view.R;

public final class FamilyRecycleItemRoomPickBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same iv_check id appears in other rows, but lookups are confined to this row's root, so
   * those other layouts do not affect it.
   */
  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final TextView tv;

  private FamilyRecycleItemRoomPickBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivCheck, @NonNull TextView tv) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.tv = tv;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyRecycleItemRoomPickBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, because parent.addView is then called
   * without a check.
   */
  @NonNull
  public static FamilyRecycleItemRoomPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.family_recycle_item_room_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyRecycleItemRoomPickBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its id can be reported.
    int id;
    missingId: {
      // Checked before the TextView, so when both children are absent the exception names
      // iv_check.
      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // Only reached once both lookups succeed. The FrameLayout cast throws ClassCastException if
      // the root is another type.
      return new FamilyRecycleItemRoomPickBinding((FrameLayout) rootView, ivCheck, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
