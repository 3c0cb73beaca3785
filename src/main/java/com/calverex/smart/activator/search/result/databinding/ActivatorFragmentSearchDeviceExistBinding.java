/*
 * Binds a LinearLayout-rooted layout to three TextViews and a toolbar. The inflate overloads
 * produce the tree and defer to bind, which can also be called on an existing tree. bind resolves
 * each child in a fixed order and builds the binding only once all four are found. Otherwise it
 * throws with the first missing view's resource name.
 */
package com.calverex.smart.activator.search.result.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.search.result.R;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;

public final class ActivatorFragmentSearchDeviceExistBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView content;

  /**
   * Held as a TextView; bind looks it up with that same type, so callers get TextView methods on
   * it.
   */
  @NonNull
  public final TextView ivIcon;

  @NonNull
  public final ThingCommonToolbar toolbar;

  @NonNull
  public final TextView tvCheck;

  private ActivatorFragmentSearchDeviceExistBinding(@NonNull LinearLayout rootView,
      @NonNull TextView content, @NonNull TextView ivIcon, @NonNull ThingCommonToolbar toolbar,
      @NonNull TextView tvCheck) {
    this.rootView = rootView;
    this.content = content;
    this.ivIcon = ivIcon;
    this.toolbar = toolbar;
    this.tvCheck = tvCheck;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorFragmentSearchDeviceExistBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the root is inflated detached and without container layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorFragmentSearchDeviceExistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always receives false. The parent only shapes layout parameters, and
    // attachToParent true with a null parent fails at addView below.
    View root = inflater.inflate(R.layout.activator_fragment_search_device_exist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorFragmentSearchDeviceExistBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups go content, ivIcon, toolbar, tvCheck. If ivIcon and tvCheck are both absent, the
      // break happens at ivIcon, and only its id reaches the message.
      id = R.id.content;
      TextView content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      TextView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvCheck;
      TextView tvCheck = ViewBindings.findChildViewById(rootView, id);
      if (tvCheck == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other type throws ClassCastException here
      // rather than the missing-view exception.
      return new ActivatorFragmentSearchDeviceExistBinding((LinearLayout) rootView, content, ivIcon,
          toolbar, tvCheck);
    }
    // Reached only by a break, so id is the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
