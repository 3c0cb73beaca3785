/*
 * Holds typed references to the LinearLayout root of the activity_product_desc layout, to its
 * RecyclerView rcProducts and to its ImageButton systemSettingBack. The inflate overloads inflate
 * that layout and forward the root to bind, and bind can also wrap an existing tree. bind resolves
 * both children by id and returns a binding only when both exist. Otherwise it throws naming the
 * missing one.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

@SuppressWarnings("ALL")
public final class ActivityProductDescBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rcProducts;

  @NonNull
  public final ImageButton systemSettingBack;

  private ActivityProductDescBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rcProducts, @NonNull ImageButton systemSettingBack) {
    this.rootView = rootView;
    this.rcProducts = rcProducts;
    this.systemSettingBack = systemSettingBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProductDescBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProductDescBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes only layout parameters here. The root joins parent through the explicit
    // addView below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_product_desc, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProductDescBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.rcProducts;
      RecyclerView rcProducts = ViewBindings.findChildViewById(rootView, id);
      if (rcProducts == null) {
        break missingId;
      }

      id = R.id.system_setting_back;
      ImageButton systemSettingBack = ViewBindings.findChildViewById(rootView, id);
      if (systemSettingBack == null) {
        break missingId;
      }

      return new ActivityProductDescBinding((LinearLayout) rootView, rcProducts,
          systemSettingBack);
    }
    // id holds the first lookup that failed. If rcProducts is absent, the message names rcProducts
    // and system_setting_back is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
