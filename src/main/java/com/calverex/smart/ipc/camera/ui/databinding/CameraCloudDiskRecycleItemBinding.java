/*
 * Binds a list row holding a switch and a device name text on a RelativeLayout root. The inflate
 * overloads create the row and pass it to bind, which finds both children or throws naming the
 * missing one. Passing a parent with attachToParent false gives the row its parent's layout params
 * without adding it to that parent.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.uispecs.component.SwitchButton;

public final class CameraCloudDiskRecycleItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwitchButton cameraCloudDiskSbDevice;

  @NonNull
  public final TextView cameraCloudDiskTvDeviceName;

  /**
   * Only bind calls this constructor, after both children have been found non-null.
   */
  private CameraCloudDiskRecycleItemBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchButton cameraCloudDiskSbDevice,
      @NonNull TextView cameraCloudDiskTvDeviceName) {
    this.rootView = rootView;
    this.cameraCloudDiskSbDevice = cameraCloudDiskSbDevice;
    this.cameraCloudDiskTvDeviceName = cameraCloudDiskTvDeviceName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraCloudDiskRecycleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraCloudDiskRecycleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so that inflate returns the row's root rather than the parent; attaching,
    // when asked for, is done separately below.
    View root = inflater.inflate(R.layout.camera_cloud_disk_recycle_item, parent, false);
    // A true flag calls addView on parent without a null check, so it needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraCloudDiskRecycleItemBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing leaves the block with its id.
    int id;
    missingId: {
      // The switch is checked first, so if both children are absent the message names
      // camera_cloud_disk_sb_device.
      id = R.id.camera_cloud_disk_sb_device;
      SwitchButton cameraCloudDiskSbDevice = ViewBindings.findChildViewById(rootView, id);
      if (cameraCloudDiskSbDevice == null) {
        break missingId;
      }

      id = R.id.camera_cloud_disk_tv_device_name;
      TextView cameraCloudDiskTvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (cameraCloudDiskTvDeviceName == null) {
        break missingId;
      }

      // The cast requires the row's root to be a RelativeLayout, otherwise it throws
      // ClassCastException.
      return new CameraCloudDiskRecycleItemBinding((RelativeLayout) rootView,
          cameraCloudDiskSbDevice, cameraCloudDiskTvDeviceName);
    }
    // Reached only after a break; getResourceName turns the stored id into a readable name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
