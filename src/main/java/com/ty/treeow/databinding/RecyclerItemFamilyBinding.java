/*
 * Holds the icon and name views of one recycler_item_family row under a FrameLayout root, so a
 * list adapter can set both without searching the tree again. bind checks the icon first, then the
 * name, and throws with the first missing id's resource name.
 */
package com.ty.treeow.databinding;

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

import com.ty.treeow.R;

public final class RecyclerItemFamilyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView itemFamilyIcon;

  @NonNull
  public final TextView itemFamilyName;

  private RecyclerItemFamilyBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView itemFamilyIcon, @NonNull TextView itemFamilyName) {
    this.rootView = rootView;
    this.itemFamilyIcon = itemFamilyIcon;
    this.itemFamilyName = itemFamilyName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerItemFamilyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerItemFamilyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach false gives the row layout params suited to that
    // parent; it is added here only when asked, and stays unattached otherwise.
    View root = inflater.inflate(R.layout.recycler_item_family, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerItemFamilyBinding bind(@NonNull View rootView) {
    int id;
    // If both children are missing, the icon id is the one reported, since its check breaks out
    // first.
    missingId: {
      ImageView itemFamilyIcon = ViewBindings.findChildViewById(rootView, R.id.item_family_icon);
      if (itemFamilyIcon == null) {
        id = R.id.item_family_icon;
        break missingId;
      }

      TextView itemFamilyName = ViewBindings.findChildViewById(rootView, R.id.item_family_name);
      if (itemFamilyName == null) {
        id = R.id.item_family_name;
        break missingId;
      }

      // The root view must be a FrameLayout; bind on a view from another layout fails on this cast
      // or on a lookup.
      return new RecyclerItemFamilyBinding((FrameLayout) rootView, itemFamilyIcon, itemFamilyName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
