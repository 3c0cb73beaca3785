/*
 * Binds the family-manage screen, whose LinearLayout root holds an action bar view, a
 * SwipeMenuRecyclerView list and a TextView. Callers either inflate the layout, which goes on to
 * bind, or call bind on a root they already inflated. bind finds each child once by ID and keeps
 * it in a final field, so later code reaches the views without searching again.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.family.main.view.R;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;

public final class FamilyActivityFamilyManageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View actionBarLayout;

  @NonNull
  public final SwipeMenuRecyclerView srvFamilyList;

  @NonNull
  public final TextView tvAddFamily;

  private FamilyActivityFamilyManageBinding(@NonNull LinearLayout rootView,
      @NonNull View actionBarLayout, @NonNull SwipeMenuRecyclerView srvFamilyList,
      @NonNull TextView tvAddFamily) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.srvFamilyList = srvFamilyList;
    this.tvAddFamily = tvAddFamily;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyActivityFamilyManageBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a binding whose root has no parent and no parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyActivityFamilyManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when a parent is given, so the parent only supplies
    // layout parameters. Attaching happens by hand below, and that needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.family_activity_family_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyActivityFamilyManageBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // The lookups run in field order, so if several IDs are absent only the first is reported. For
    // example, with both action_bar_layout and tv_add_family missing, only action_bar_layout is
    // named. Reaching the return means all three were found.
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.srv_family_list;
      SwipeMenuRecyclerView srvFamilyList = ViewBindings.findChildViewById(rootView, id);
      if (srvFamilyList == null) {
        break missingId;
      }

      id = R.id.tv_add_family;
      TextView tvAddFamily = ViewBindings.findChildViewById(rootView, id);
      if (tvAddFamily == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the given root is not a LinearLayout.
      return new FamilyActivityFamilyManageBinding((LinearLayout) rootView, actionBarLayout,
          srvFamilyList, tvAddFamily);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
