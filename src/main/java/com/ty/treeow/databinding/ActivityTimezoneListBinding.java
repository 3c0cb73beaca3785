/*
 * Binds the activity_timezone_list layout, a LinearLayout root holding an EditText, an ImageButton
 * and a RecyclerView. inflate creates the tree and passes its root to bind, which requires all
 * three views and stores them in public final fields.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

public final class ActivityTimezoneListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etSearch;

  @NonNull
  public final ImageButton personalDataBack;

  /**
   * Matched to the id rcZones, written in camel case in the layout, unlike the snake_case ids of
   * the other two fields.
   */
  @NonNull
  public final RecyclerView rcZones;

  /**
   * Reached only from bind after et_search, personal_data_back and rcZones have all resolved, so
   * none of the three fields is ever null.
   */
  private ActivityTimezoneListBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearch,
      @NonNull ImageButton personalDataBack, @NonNull RecyclerView rcZones) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.personalDataBack = personalDataBack;
    this.rcZones = rcZones;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTimezoneListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTimezoneListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the layout root; the optional addView below attaches it and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_timezone_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTimezoneListBinding bind(@NonNull View rootView) {
    // Stops at the first missing view; id then names it in the exception below.
    int id;
    // If both the search field and the list are missing, et_search is checked first and is the id
    // in the message.
    missingId: {
      id = R.id.et_search;
      EditText etSearch = ViewBindings.findChildViewById(rootView, id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.personal_data_back;
      ImageButton personalDataBack = ViewBindings.findChildViewById(rootView, id);
      if (personalDataBack == null) {
        break missingId;
      }

      id = R.id.rcZones;
      RecyclerView rcZones = ViewBindings.findChildViewById(rootView, id);
      if (rcZones == null) {
        break missingId;
      }

      return new ActivityTimezoneListBinding((LinearLayout) rootView, etSearch, personalDataBack,
          rcZones);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
