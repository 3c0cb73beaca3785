/*
 * Binds the camera_activity_mutil_set layout, whose LinearLayout root holds two included
 * sub-layouts and no directly bound widgets. bind finds each included root by id and wraps it in
 * that layout's own binding, in order. A missing root makes bind throw instead of returning a
 * partial binding.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraActivityMutilSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout;

  @NonNull
  public final CameraNewuiRecycleItemSwitchBinding llWakeDevice;

  private CameraActivityMutilSetBinding(@NonNull LinearLayout rootView,
      @NonNull CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout,
      @NonNull CameraNewuiRecycleItemSwitchBinding llWakeDevice) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.llWakeDevice = llWakeDevice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraActivityMutilSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraActivityMutilSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params, and it must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.camera_activity_mutil_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraActivityMutilSetBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks out with id set to the missing root's id, which leads to the throw
    // below.
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }
      // The nested bind runs before ll_wake_device is looked up, so an exception here ends bind
      // before the second lookup.
      CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayoutBinding = CameraNewuiPanelMoreToolbarTopViewBinding.bind(actionBarLayout);

      id = R.id.ll_wake_device;
      View llWakeDevice = ViewBindings.findChildViewById(rootView, id);
      if (llWakeDevice == null) {
        break missingId;
      }
      CameraNewuiRecycleItemSwitchBinding llWakeDeviceBinding = CameraNewuiRecycleItemSwitchBinding.bind(llWakeDevice);

      // The root must be a LinearLayout, and any other type fails this cast. Only the two nested
      // bindings are stored besides the root.
      return new CameraActivityMutilSetBinding((LinearLayout) rootView, actionBarLayoutBinding,
          llWakeDeviceBinding);
    }
    // For example, a missing ll_wake_device gives a message ending in a name of the form
    // package:id/ll_wake_device.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
