/*
 * Holds typed references to the RelativeLayout root of the activity_laucher layout and to its
 * three child views adview, tvIgnore and tvTime. Callers get an instance either by inflating
 * through one of the inflate overloads, which both end in bind, or by calling bind on a view tree
 * that already exists. bind resolves every required child by id before it builds the object, so a
 * finished binding never holds a null field. A missing child makes bind throw instead of
 * returning.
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
import com.ty.treeow.ui.view.AdView;

@SuppressWarnings("ALL")
public final class ActivityLaucherBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AdView adview;

  @NonNull
  public final TextView tvIgnore;

  @NonNull
  public final TextView tvTime;

  private ActivityLaucherBinding(@NonNull RelativeLayout rootView, @NonNull AdView adview,
      @NonNull TextView tvIgnore, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.adview = adview;
    this.tvIgnore = tvIgnore;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLaucherBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLaucherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so parent only supplies layout parameters and
    // attaching is done by hand below. This means attachToParent true with a null parent fails at
    // addView, while the one-argument overload passes null and false and never reaches that call.
    View root = inflater.inflate(R.layout.activity_laucher, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLaucherBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.adview;
      AdView adview = ViewBindings.findChildViewById(rootView, id);
      if (adview == null) {
        break missingId;
      }

      id = R.id.tvIgnore;
      TextView tvIgnore = ViewBindings.findChildViewById(rootView, id);
      if (tvIgnore == null) {
        break missingId;
      }

      id = R.id.tvTime;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new ActivityLaucherBinding((RelativeLayout) rootView, adview, tvIgnore, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
