/*
 * Binds the family-permission-manage screen, whose ConstraintLayout root holds an action bar view,
 * an included empty-state layout and a RecyclerView. The included layout is not stored as a raw
 * view. Its root is found by ID and handed to FamilyPmsEmptyLayoutBinding.bind, so callers reach
 * its children through a nested binding. Inflation and bind follow the same missing-ID scheme as
 * the other bindings in this package.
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

public final class FamilyActivityFamilyPermissionManageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View actionBarLayout;

  /**
   * This field holds a nested binding for the included layout, not a View, so its children are
   * reached as layoutEmpty followed by the child field.
   */
  @NonNull
  public final FamilyPmsEmptyLayoutBinding layoutEmpty;

  @NonNull
  public final RecyclerView rcvFamilyPmsList;

  private FamilyActivityFamilyPermissionManageBinding(@NonNull ConstraintLayout rootView,
      @NonNull View actionBarLayout, @NonNull FamilyPmsEmptyLayoutBinding layoutEmpty,
      @NonNull RecyclerView rcvFamilyPmsList) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.layoutEmpty = layoutEmpty;
    this.rcvFamilyPmsList = rcvFamilyPmsList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyActivityFamilyPermissionManageBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyActivityFamilyPermissionManageBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent only lends layout parameters, then adds the view by hand
    // when asked. A non-null parent is required in that case.
    View root = inflater.inflate(R.layout.family_activity_family_permission_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyActivityFamilyPermissionManageBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      // This screen looks up camel-case IDs such as actionBarLayout, not the action_bar_layout
      // used by the other screens. A layout that names the view differently fails at this first
      // check.
      id = R.id.actionBarLayout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.layoutEmpty;
      // The include's root must exist before it can be wrapped. A missing include is reported here
      // by its own ID, layoutEmpty.
      View layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }
      // The nested bind runs before rcvFamilyPmsList is looked up. Any failure inside the included
      // layout therefore surfaces before this screen's list is checked.
      FamilyPmsEmptyLayoutBinding binding_layoutEmpty = FamilyPmsEmptyLayoutBinding.bind(layoutEmpty);

      id = R.id.rcvFamilyPmsList;
      RecyclerView rcvFamilyPmsList = ViewBindings.findChildViewById(rootView, id);
      if (rcvFamilyPmsList == null) {
        break missingId;
      }

      return new FamilyActivityFamilyPermissionManageBinding((ConstraintLayout) rootView,
          actionBarLayout, binding_layoutEmpty, rcvFamilyPmsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
