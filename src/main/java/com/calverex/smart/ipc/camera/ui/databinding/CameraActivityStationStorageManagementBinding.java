/*
 * Gives typed access to the views of the station storage management layout: a nested toolbar
 * binding and six views. inflate builds the tree and hands its root to bind. bind looks each view
 * up by id in a fixed order and builds the binding only if all are found; otherwise it throws a
 * NullPointerException naming the first missing id. The private constructor and final fields keep
 * every reference tied to the bound tree.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraActivityStationStorageManagementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the nested binding made from the view under action_bar_layout instead of that view.
   */
  @NonNull
  public final CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout;

  @NonNull
  public final RelativeLayout stationDevRl;

  @NonNull
  public final TextView stationDevicesTitle;

  @NonNull
  public final RelativeLayout stationNameRl;

  @NonNull
  public final TextView storageDeviceName;

  @NonNull
  public final TextView storageDeviceTv;

  @NonNull
  public final TextView tvDevType;

  /**
   * Private; only bind calls it, once every lookup has succeeded.
   */
  private CameraActivityStationStorageManagementBinding(@NonNull LinearLayout rootView,
      @NonNull CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout,
      @NonNull RelativeLayout stationDevRl, @NonNull TextView stationDevicesTitle,
      @NonNull RelativeLayout stationNameRl, @NonNull TextView storageDeviceName,
      @NonNull TextView storageDeviceTv, @NonNull TextView tvDevType) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.stationDevRl = stationDevRl;
    this.stationDevicesTitle = stationDevicesTitle;
    this.stationNameRl = stationNameRl;
    this.storageDeviceName = storageDeviceName;
    this.storageDeviceTv = storageDeviceTv;
    this.tvDevType = tvDevType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraActivityStationStorageManagementBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given a container's layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraActivityStationStorageManagementBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so LayoutInflater returns the layout root rather than the parent, which
    // is what bind needs.
    View root = inflater.inflate(R.layout.camera_activity_station_storage_management, parent, false);
    // Requires a non-null parent when attachToParent is true; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The given view must be a LinearLayout; the cast runs only after all seven lookups.
   */
  @NonNull
  public static CameraActivityStationStorageManagementBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }
      CameraNewuiPanelMoreToolbarTopViewBinding binding_actionBarLayout = CameraNewuiPanelMoreToolbarTopViewBinding.bind(actionBarLayout);

      id = R.id.station_dev_rl;
      RelativeLayout stationDevRl = ViewBindings.findChildViewById(rootView, id);
      if (stationDevRl == null) {
        break missingId;
      }

      id = R.id.station_devices_title;
      TextView stationDevicesTitle = ViewBindings.findChildViewById(rootView, id);
      if (stationDevicesTitle == null) {
        break missingId;
      }

      id = R.id.station_name_rl;
      RelativeLayout stationNameRl = ViewBindings.findChildViewById(rootView, id);
      if (stationNameRl == null) {
        break missingId;
      }

      id = R.id.storage_device_name;
      // The assignment casts the generic result, so a view of another class here throws
      // ClassCastException, not the missing-id error.
      TextView storageDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (storageDeviceName == null) {
        break missingId;
      }

      id = R.id.storage_device_tv;
      TextView storageDeviceTv = ViewBindings.findChildViewById(rootView, id);
      if (storageDeviceTv == null) {
        break missingId;
      }

      id = R.id.tv_dev_type;
      TextView tvDevType = ViewBindings.findChildViewById(rootView, id);
      if (tvDevType == null) {
        break missingId;
      }

      return new CameraActivityStationStorageManagementBinding((LinearLayout) rootView,
          binding_actionBarLayout, stationDevRl, stationDevicesTitle, stationNameRl,
          storageDeviceName, storageDeviceTv, tvDevType);
    }
    // For example, if station_name_rl is absent, id stays at R.id.station_name_rl and the three
    // lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
