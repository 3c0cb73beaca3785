/*
 * Binds the user_activity_info screen: a CoordinatorLayout root holding a Material toolbar, four
 * buttons and four text views, all exposed as final typed fields. Both inflate overloads finish in
 * bind, which resolves the nine children one at a time in field order. It builds the binding only
 * when every lookup succeeds. The first missing child stops the search and is reported through a
 * NullPointerException carrying its resource name, so no caller receives a binding with a null
 * field.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.ty.treeow.R;

public final class UserActivityInfoBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Field names match the layout ids R.id.Temperature and R.id.Updata as written, capitals
   * included.
   */
  @NonNull
  public final Button Temperature;

  @NonNull
  public final Button Updata;

  @NonNull
  public final Button btTimeZone;

  @NonNull
  public final Button deactivate;

  @NonNull
  public final MaterialToolbar topAppBar;

  @NonNull
  public final TextView tvCountryCode;

  @NonNull
  public final TextView tvEmail;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPhone;

  private UserActivityInfoBinding(@NonNull CoordinatorLayout rootView, @NonNull Button Temperature,
      @NonNull Button Updata, @NonNull Button btTimeZone, @NonNull Button deactivate,
      @NonNull MaterialToolbar topAppBar, @NonNull TextView tvCountryCode,
      @NonNull TextView tvEmail, @NonNull TextView tvName, @NonNull TextView tvPhone) {
    this.rootView = rootView;
    this.Temperature = Temperature;
    this.Updata = Updata;
    this.btTimeZone = btTimeZone;
    this.deactivate = deactivate;
    this.topAppBar = topAppBar;
    this.tvCountryCode = tvCountryCode;
    this.tvEmail = tvEmail;
    this.tvName = tvName;
    this.tvPhone = tvPhone;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserActivityInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, when given, is used only for layout params here; attachment happens below and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.user_activity_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActivityInfoBinding bind(@NonNull View rootView) {
    int id;
    // Nine checks run in a fixed order; e.g. with both topAppBar and tvEmail missing, the toolbar
    // check breaks first and only topAppBar is reported.
    missingId: {
      Button Temperature = ViewBindings.findChildViewById(rootView, R.id.Temperature);
      if (Temperature == null) {
        id = R.id.Temperature;
        break missingId;
      }

      Button Updata = ViewBindings.findChildViewById(rootView, R.id.Updata);
      if (Updata == null) {
        id = R.id.Updata;
        break missingId;
      }

      Button btTimeZone = ViewBindings.findChildViewById(rootView, R.id.btTimeZone);
      if (btTimeZone == null) {
        id = R.id.btTimeZone;
        break missingId;
      }

      Button deactivate = ViewBindings.findChildViewById(rootView, R.id.deactivate);
      if (deactivate == null) {
        id = R.id.deactivate;
        break missingId;
      }

      // The result is assigned to a MaterialToolbar variable, so a view with this id of another
      // class fails with ClassCastException at this assignment rather than returning null.
      MaterialToolbar topAppBar = ViewBindings.findChildViewById(rootView, R.id.topAppBar);
      if (topAppBar == null) {
        id = R.id.topAppBar;
        break missingId;
      }

      TextView tvCountryCode = ViewBindings.findChildViewById(rootView, R.id.tvCountryCode);
      if (tvCountryCode == null) {
        id = R.id.tvCountryCode;
        break missingId;
      }

      TextView tvEmail = ViewBindings.findChildViewById(rootView, R.id.tvEmail);
      if (tvEmail == null) {
        id = R.id.tvEmail;
        break missingId;
      }

      TextView tvName = ViewBindings.findChildViewById(rootView, R.id.tvName);
      if (tvName == null) {
        id = R.id.tvName;
        break missingId;
      }

      TextView tvPhone = ViewBindings.findChildViewById(rootView, R.id.tvPhone);
      if (tvPhone == null) {
        id = R.id.tvPhone;
        break missingId;
      }

      // The root must be a CoordinatorLayout for this cast to succeed.
      return new UserActivityInfoBinding((CoordinatorLayout) rootView, Temperature, Updata,
          btTimeZone, deactivate, topAppBar, tvCountryCode, tvEmail, tvName, tvPhone);
    }
    // Reached only via a break, so id holds the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
