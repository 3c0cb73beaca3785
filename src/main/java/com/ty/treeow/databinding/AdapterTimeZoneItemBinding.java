/*
 * Wraps the adapter_time_zone_item layout, a RelativeLayout root holding two TextViews, in a typed
 * object. Both inflate overloads end in bind, which looks up each child by id and either builds
 * the binding or throws, naming the first view it could not find.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

public final class AdapterTimeZoneItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvDisplay;

  @NonNull
  public final TextView tvId;

  private AdapterTimeZoneItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvDisplay, @NonNull TextView tvId) {
    this.rootView = rootView;
    this.tvDisplay = tvDisplay;
    this.tvId = tvId;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterTimeZoneItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterTimeZoneItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false, so parent only supplies layout params.
    // Attaching is done by hand afterwards, which needs a non-null parent whenever the flag is
    // true.
    View root = inflater.inflate(R.layout.adapter_time_zone_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterTimeZoneItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block so its resource name can be reported.
    int id;
    // Children are checked tv_display first, then tv_id. If tv_display is absent, id still holds
    // R.id.tv_display at the break, so that is the name reported.
    missingId: {
      id = R.id.tv_display;
      TextView tvDisplay = ViewBindings.findChildViewById(rootView, id);
      if (tvDisplay == null) {
        break missingId;
      }

      id = R.id.tv_id;
      TextView tvId = ViewBindings.findChildViewById(rootView, id);
      if (tvId == null) {
        break missingId;
      }

      // The cast requires the root view to be a RelativeLayout; any other root class throws
      // ClassCastException here.
      return new AdapterTimeZoneItemBinding((RelativeLayout) rootView, tvDisplay, tvId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
