/*
 * Binds the find-device scan screen layout, a RelativeLayout with an action bar view and a device
 * RecyclerView, to typed fields. The inflate overloads load the resource and pass the root to
 * bind. bind looks up both children by id and either returns a complete holder or throws with the
 * name of the first absent id.
 */
package com.calverex.smart.activator.ui.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.ui.kit.R;

public final class ActivityScanConfigFindDeviceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is typed as plain View, so any view class carrying this id satisfies the lookup; callers
   * that need a specific type must cast it themselves.
   */
  @NonNull
  public final View llActionBarLayout;

  @NonNull
  public final RecyclerView rvRecyclerDevs;

  private ActivityScanConfigFindDeviceBinding(@NonNull RelativeLayout rootView,
      @NonNull View llActionBarLayout, @NonNull RecyclerView rvRecyclerDevs) {
    this.rootView = rootView;
    this.llActionBarLayout = llActionBarLayout;
    this.rvRecyclerDevs = rvRecyclerDevs;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityScanConfigFindDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityScanConfigFindDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root itself; attaching happens after this, and only
    // when requested.
    View root = inflater.inflate(R.layout.activity_scan_config_find_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScanConfigFindDeviceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The action bar is checked before the RecyclerView, which fixes which id the exception
      // reports when both are absent.
      id = R.id.ll_action_bar_layout;
      View llActionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (llActionBarLayout == null) {
        break missingId;
      }

      id = R.id.rv_recycler_devs;
      RecyclerView rvRecyclerDevs = ViewBindings.findChildViewById(rootView, id);
      if (rvRecyclerDevs == null) {
        break missingId;
      }

      // The root is cast only after both children are found; a root that is not a RelativeLayout
      // throws ClassCastException rather than the missing-view exception.
      return new ActivityScanConfigFindDeviceBinding((RelativeLayout) rootView, llActionBarLayout,
          rvRecyclerDevs);
    }
    // id still holds the failed lookup's id, which getResourceName turns into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
