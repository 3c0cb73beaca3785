/*
 * Binds the config_success_dialog layout, whose root must be a LinearLayout, to typed fields for a
 * CustomStatusView and a TextView. inflate builds the view tree detached, adds it to parent only
 * when asked, then calls bind. bind looks up customView and then tv under the root and throws
 * NullPointerException naming the first id it cannot find. The one-argument inflate is the
 * detached case with no parent.
 */
package com.calverex.smart.activator.ui.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.ui.kit.R;
import com.calverex.smart.uispecs.component.loading.CustomStatusView;

public final class ConfigSuccessDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomStatusView customView;

  @NonNull
  public final TextView tv;

  private ConfigSuccessDialogBinding(@NonNull LinearLayout rootView,
      @NonNull CustomStatusView customView, @NonNull TextView tv) {
    this.rootView = rootView;
    this.customView = customView;
    this.tv = tv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigSuccessDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to draw layout parameters from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigSuccessDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so parent only lends layout parameters and
    // attaching happens through addView below; parent must be non-null whenever attachToParent is
    // true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.config_success_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigSuccessDialogBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id.
    int id;
    // Lookups run customView, then tv; if both are missing, the message names customView, since
    // the first failure ends the search.
    missingId: {
      id = R.id.customView;
      CustomStatusView customView = ViewBindings.findChildViewById(rootView, id);
      if (customView == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException even when both children were found.
      return new ConfigSuccessDialogBinding((LinearLayout) rootView, customView, tv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
