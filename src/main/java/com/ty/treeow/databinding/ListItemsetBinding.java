/*
 * Wraps the list_itemset layout, a RelativeLayout root holding one TextView and one ImageView.
 * Inflate passes the built root to bind, which finds both children by id and either builds the
 * object or throws, naming the first one absent.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

public final class ListItemsetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView listItemText;

  @NonNull
  public final ImageView listicon;

  /**
   * Private and called only from bind after both lookups succeeded, so neither field is null.
   */
  private ListItemsetBinding(@NonNull RelativeLayout rootView, @NonNull TextView listItemText,
      @NonNull ImageView listicon) {
    this.rootView = rootView;
    this.listItemText = listItemText;
    this.listicon = listicon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemsetBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing no parent drops any layout params set on the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemsetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params; the three-argument form with attachToParent
    // false is the one that keeps those params while leaving adding to the caller.
    View root = inflater.inflate(R.layout.list_itemset, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemsetBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    // If listItemText is absent, listicon is never looked up and the message names listItemText.
    missingId: {
      id = R.id.listItemText;
      TextView listItemText = ViewBindings.findChildViewById(rootView, id);
      if (listItemText == null) {
        break missingId;
      }

      id = R.id.listicon;
      ImageView listicon = ViewBindings.findChildViewById(rootView, id);
      if (listicon == null) {
        break missingId;
      }

      // The RelativeLayout cast runs last; a different root type throws a ClassCastException.
      return new ListItemsetBinding((RelativeLayout) rootView, listItemText, listicon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
