/*
 * Binds the pop_family_item layout, a LinearLayout root holding the TextView orderActionTitle and
 * the ImageView right. Either inflate overload hands the new tree to bind. bind requires both IDs
 * and throws a NullPointerException naming the first one missing.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

public final class PopFamilyItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView orderActionTitle;

  @NonNull
  public final ImageView right;

  private PopFamilyItemBinding(@NonNull LinearLayout rootView, @NonNull TextView orderActionTitle,
      @NonNull ImageView right) {
    this.rootView = rootView;
    this.orderActionTitle = orderActionTitle;
    this.right = right;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopFamilyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopFamilyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so bind receives the inflated root; a true attachToParent then
    // needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.pop_family_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopFamilyItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // orderActionTitle is checked first, so if both views are absent the message names only
      // id/orderActionTitle.
      id = R.id.orderActionTitle;
      TextView orderActionTitle = ViewBindings.findChildViewById(rootView, id);
      if (orderActionTitle == null) {
        break missingId;
      }

      id = R.id.right;
      ImageView right = ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded; the cast requires the root to be a LinearLayout.
      return new PopFamilyItemBinding((LinearLayout) rootView, orderActionTitle, right);
    }
    // getResourceName turns the failed integer ID into a readable resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
