/*
 * Binds the family-permission-setting screen, a ConstraintLayout root with an action bar view and
 * a RecyclerView. Inflating leads into bind, which resolves both children by ID and builds the
 * binding only if both exist. Otherwise it throws, naming the first ID it could not find.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.family.main.view.R;

public final class FamilyActivityFamilyPermissionSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View actionBarLayout;

  @NonNull
  public final RecyclerView rcvPmsSet;

  private FamilyActivityFamilyPermissionSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull View actionBarLayout, @NonNull RecyclerView rcvPmsSet) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.rcvPmsSet = rcvPmsSet;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyActivityFamilyPermissionSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyActivityFamilyPermissionSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches, so the parent only shapes layout parameters. When attachToParent
    // is true, the view is added below, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.family_activity_family_permission_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyActivityFamilyPermissionSettingBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // Mixed ID styles are looked up as written: action_bar_layout in snake case and rcvPmsSet in
    // camel case.
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.rcvPmsSet;
      RecyclerView rcvPmsSet = ViewBindings.findChildViewById(rootView, id);
      if (rcvPmsSet == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new FamilyActivityFamilyPermissionSettingBinding((ConstraintLayout) rootView,
          actionBarLayout, rcvPmsSet);
    }
    // Resolves the ID that caused the break into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
