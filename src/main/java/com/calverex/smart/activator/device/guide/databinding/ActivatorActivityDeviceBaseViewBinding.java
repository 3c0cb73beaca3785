/*
 * Binds the base device page layout: a LinearLayout root holding a ThingCommonToolbar and a
 * FrameLayout main area. Inflation always ends in bind, which needs both views by id and throws
 * NullPointerException naming whichever one is missing first.
 */
package com.calverex.smart.activator.device.guide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.device.guide.R;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;

public final class ActivatorActivityDeviceBaseViewBinding implements ViewBinding {
  /**
   * This is the root returned by getRoot; bind casts the inflated view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout rlMain;

  @NonNull
  public final ThingCommonToolbar toolbar;

  private ActivatorActivityDeviceBaseViewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout rlMain, @NonNull ThingCommonToolbar toolbar) {
    this.rootView = rootView;
    this.rlMain = rlMain;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorActivityDeviceBaseViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorActivityDeviceBaseViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the view to the parent only when asked, so the parent
    // must be non-null in that case.
    View root = inflater.inflate(R.layout.activator_activity_device_base_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorActivityDeviceBaseViewBinding bind(@NonNull View rootView) {
    int id;
    // The content area is looked up first and the toolbar second; the first one not found decides
    // which id the exception names.
    missingId: {
      id = R.id.rl_main;
      FrameLayout rlMain = ViewBindings.findChildViewById(rootView, id);
      if (rlMain == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Both views were found; a root that is not a LinearLayout fails the cast with
      // ClassCastException.
      return new ActivatorActivityDeviceBaseViewBinding((LinearLayout) rootView, rlMain, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
