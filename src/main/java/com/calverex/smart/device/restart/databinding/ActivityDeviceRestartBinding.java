/*
 * Binds the restart screen's layout to typed view references. inflate builds the view tree from
 * activity_device_restart and passes its root to bind. bind looks up the action bar and the two
 * AdaptiveItemView rows by id and keeps them in final fields. A caller only ever gets an instance
 * with every view present, because bind throws rather than return a partial one.
 */
package com.calverex.smart.device.restart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.device.restart.R;
import com.calverex.smart.uispecs.component.AdaptiveItemView;

public final class ActivityDeviceRestartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View actionBarLayout;

  @NonNull
  public final AdaptiveItemView rlImmediatelyRestart;

  @NonNull
  public final AdaptiveItemView rlTimerRestart;

  private ActivityDeviceRestartBinding(@NonNull LinearLayout rootView,
      @NonNull View actionBarLayout, @NonNull AdaptiveItemView rlImmediatelyRestart,
      @NonNull AdaptiveItemView rlTimerRestart) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.rlImmediatelyRestart = rlImmediatelyRestart;
    this.rlTimerRestart = rlTimerRestart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceRestartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceRestartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // done by hand below, so parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_device_restart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceRestartBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    // Ids are checked in field order. If several views are missing, the first in this order is the
    // one reported.
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.rlImmediatelyRestart;
      AdaptiveItemView rlImmediatelyRestart = ViewBindings.findChildViewById(rootView, id);
      if (rlImmediatelyRestart == null) {
        break missingId;
      }

      id = R.id.rlTimerRestart;
      AdaptiveItemView rlTimerRestart = ViewBindings.findChildViewById(rootView, id);
      if (rlTimerRestart == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout; any other root type fails this cast with a
      // ClassCastException.
      return new ActivityDeviceRestartBinding((LinearLayout) rootView, actionBarLayout,
          rlImmediatelyRestart, rlTimerRestart);
    }
    // At this point id still holds the view that was not found. getResourceName turns it into its
    // package:type/entry name so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
