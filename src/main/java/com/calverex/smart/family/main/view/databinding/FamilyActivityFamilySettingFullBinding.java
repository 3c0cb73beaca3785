/*
 * Binds the full family-settings screen, a LinearLayout root holding an action bar view and a
 * RecyclerView. Both inflate overloads funnel into bind, which finds the two children by ID and
 * keeps them in final fields. bind throws a NullPointerException naming the first missing ID, so a
 * layout mismatch shows up when the screen is first bound, not on a later access.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.family.main.view.R;

public final class FamilyActivityFamilySettingFullBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View actionBarLayout;

  @NonNull
  public final RecyclerView rcvFamilySetting;

  private FamilyActivityFamilySettingFullBinding(@NonNull LinearLayout rootView,
      @NonNull View actionBarLayout, @NonNull RecyclerView rcvFamilySetting) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.rcvFamilySetting = rcvFamilySetting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyActivityFamilySettingFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyActivityFamilySettingFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and adds the view manually afterwards, so a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.family_activity_family_setting_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyActivityFamilySettingFullBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    // The check order is action_bar_layout and then rcv_family_setting. If both are missing, only
    // action_bar_layout is named.
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.rcv_family_setting;
      RecyclerView rcvFamilySetting = ViewBindings.findChildViewById(rootView, id);
      if (rcvFamilySetting == null) {
        break missingId;
      }

      // The root is assumed to be a LinearLayout; any other type throws ClassCastException.
      return new FamilyActivityFamilySettingFullBinding((LinearLayout) rootView, actionBarLayout,
          rcvFamilySetting);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
