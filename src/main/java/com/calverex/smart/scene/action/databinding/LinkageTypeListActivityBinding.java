/*
 * Wraps the linkage type list layout in typed references to its root FrameLayout, a RecyclerView
 * and a ThingCommonToolbar. Callers either inflate the layout through one of the inflate
 * overloads, both of which end in bind, or pass an already inflated tree to bind directly. bind
 * looks up each child by id and throws before building anything if one is absent, so an instance
 * never holds a null view.
 */
package com.calverex.smart.scene.action.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.scene.action.R;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;

public final class LinkageTypeListActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView rvLinkageType;

  @NonNull
  public final ThingCommonToolbar toolbar;

  private LinkageTypeListActivityBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView rvLinkageType, @NonNull ThingCommonToolbar toolbar) {
    this.rootView = rootView;
    this.rvLinkageType = rvLinkageType;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinkageTypeListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LinkageTypeListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the inflater build the root's layout params from the
    // parent; attaching happens by hand below, so parent must be non-null whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.linkage_type_list_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinkageTypeListActivityBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the lookup in progress, so a break reports the first missing view: with the
    // RecyclerView found but no toolbar, id is R.id.toolbar and the message names that resource.
    missingId: {
      id = R.id.rv_linkage_type;
      RecyclerView rvLinkageType = ViewBindings.findChildViewById(rootView, id);
      if (rvLinkageType == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a FrameLayout; any other root type throws
      // ClassCastException here rather than the missing-view exception.
      return new LinkageTypeListActivityBinding((FrameLayout) rootView, rvLinkageType, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
