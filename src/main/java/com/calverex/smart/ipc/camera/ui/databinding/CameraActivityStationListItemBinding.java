/*
 * Gives typed access to the sixteen views of one station list row, whose root is a LinearLayout.
 * inflate builds the row from its layout resource and passes the root to bind. bind looks up each
 * required view by id in a fixed order and builds the binding only when all are found. A missing
 * view stops the lookups at once and produces a NullPointerException naming that id, so a
 * half-filled binding is never returned. The private constructor and final fields keep each
 * reference fixed to the row it was bound from.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.drawee.view.DecryptImageView;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraActivityStationListItemBinding implements ViewBinding {
  /**
   * Root of the row, exposed through getRoot and cast to LinearLayout in bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView channelName;

  @NonNull
  public final TextView deviceAlert;

  /**
   * Typed as Space, so the view under device_alert_center must be of that class or the lookup
   * assignment fails with ClassCastException.
   */
  @NonNull
  public final Space deviceAlertCenter;

  /**
   * Typed as plain View, so any view class under device_alert_dot is accepted.
   */
  @NonNull
  public final View deviceAlertDot;

  @NonNull
  public final TextView deviceCloud;

  @NonNull
  public final TextView deviceNameTxt;

  @NonNull
  public final LinearLayout deviceOffline;

  @NonNull
  public final TextView devicePlayback;

  @NonNull
  public final RelativeLayout devicePlayerRl;

  @NonNull
  public final ImageView devicePowerIv;

  @NonNull
  public final TextView devicePowerTxt;

  @NonNull
  public final TextView deviceSetting;

  /**
   * Typed as DecryptImageView, so bind needs the view under device_snapshot_sdv to be of that
   * class.
   */
  @NonNull
  public final DecryptImageView deviceSnapshotSdv;

  @NonNull
  public final ImageView deviceStateIv;

  @NonNull
  public final TextView deviceStateTxt;

  @NonNull
  public final ImageView ivDevicePlay;

  /**
   * Private, so instances come only from bind after all sixteen lookups succeed; the arguments are
   * stored unchanged.
   */
  private CameraActivityStationListItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView channelName, @NonNull TextView deviceAlert, @NonNull Space deviceAlertCenter,
      @NonNull View deviceAlertDot, @NonNull TextView deviceCloud, @NonNull TextView deviceNameTxt,
      @NonNull LinearLayout deviceOffline, @NonNull TextView devicePlayback,
      @NonNull RelativeLayout devicePlayerRl, @NonNull ImageView devicePowerIv,
      @NonNull TextView devicePowerTxt, @NonNull TextView deviceSetting,
      @NonNull DecryptImageView deviceSnapshotSdv, @NonNull ImageView deviceStateIv,
      @NonNull TextView deviceStateTxt, @NonNull ImageView ivDevicePlay) {
    this.rootView = rootView;
    this.channelName = channelName;
    this.deviceAlert = deviceAlert;
    this.deviceAlertCenter = deviceAlertCenter;
    this.deviceAlertDot = deviceAlertDot;
    this.deviceCloud = deviceCloud;
    this.deviceNameTxt = deviceNameTxt;
    this.deviceOffline = deviceOffline;
    this.devicePlayback = devicePlayback;
    this.devicePlayerRl = devicePlayerRl;
    this.devicePowerIv = devicePowerIv;
    this.devicePowerTxt = devicePowerTxt;
    this.deviceSetting = deviceSetting;
    this.deviceSnapshotSdv = deviceSnapshotSdv;
    this.deviceStateIv = deviceStateIv;
    this.deviceStateTxt = deviceStateTxt;
    this.ivDevicePlay = ivDevicePlay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraActivityStationListItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the row is neither attached nor given layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraActivityStationListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so LayoutInflater returns the row root rather than the parent, while
    // the parent still shapes the row's layout params.
    View root = inflater.inflate(R.layout.camera_activity_station_list_item, parent, false);
    // The row is attached by hand after inflation. A null parent with attachToParent true makes
    // addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view that already holds this row layout, not only one from inflate. The
   * LinearLayout cast comes last, after every lookup.
   */
  @NonNull
  public static CameraActivityStationListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.channel_name;
      // Each lookup's result is cast by assignment, so a view of the wrong class under an id
      // throws ClassCastException rather than reaching the missing-id path.
      TextView channelName = ViewBindings.findChildViewById(rootView, id);
      if (channelName == null) {
        break missingId;
      }

      id = R.id.device_alert;
      TextView deviceAlert = ViewBindings.findChildViewById(rootView, id);
      if (deviceAlert == null) {
        break missingId;
      }

      id = R.id.device_alert_center;
      Space deviceAlertCenter = ViewBindings.findChildViewById(rootView, id);
      if (deviceAlertCenter == null) {
        break missingId;
      }

      id = R.id.device_alert_dot;
      View deviceAlertDot = ViewBindings.findChildViewById(rootView, id);
      if (deviceAlertDot == null) {
        break missingId;
      }

      id = R.id.device_cloud;
      TextView deviceCloud = ViewBindings.findChildViewById(rootView, id);
      if (deviceCloud == null) {
        break missingId;
      }

      id = R.id.device_name_Txt;
      TextView deviceNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameTxt == null) {
        break missingId;
      }

      id = R.id.device_offline;
      LinearLayout deviceOffline = ViewBindings.findChildViewById(rootView, id);
      if (deviceOffline == null) {
        break missingId;
      }

      id = R.id.device_playback;
      TextView devicePlayback = ViewBindings.findChildViewById(rootView, id);
      if (devicePlayback == null) {
        break missingId;
      }

      id = R.id.devicePlayer_Rl;
      RelativeLayout devicePlayerRl = ViewBindings.findChildViewById(rootView, id);
      if (devicePlayerRl == null) {
        break missingId;
      }

      id = R.id.device_power_Iv;
      ImageView devicePowerIv = ViewBindings.findChildViewById(rootView, id);
      if (devicePowerIv == null) {
        break missingId;
      }

      id = R.id.device_power_Txt;
      TextView devicePowerTxt = ViewBindings.findChildViewById(rootView, id);
      if (devicePowerTxt == null) {
        break missingId;
      }

      id = R.id.device_setting;
      TextView deviceSetting = ViewBindings.findChildViewById(rootView, id);
      if (deviceSetting == null) {
        break missingId;
      }

      id = R.id.device_snapshot_sdv;
      DecryptImageView deviceSnapshotSdv = ViewBindings.findChildViewById(rootView, id);
      if (deviceSnapshotSdv == null) {
        break missingId;
      }

      id = R.id.device_state_Iv;
      ImageView deviceStateIv = ViewBindings.findChildViewById(rootView, id);
      if (deviceStateIv == null) {
        break missingId;
      }

      id = R.id.device_state_Txt;
      TextView deviceStateTxt = ViewBindings.findChildViewById(rootView, id);
      if (deviceStateTxt == null) {
        break missingId;
      }

      id = R.id.iv_device_play;
      ImageView ivDevicePlay = ViewBindings.findChildViewById(rootView, id);
      if (ivDevicePlay == null) {
        break missingId;
      }

      return new CameraActivityStationListItemBinding((LinearLayout) rootView, channelName,
          deviceAlert, deviceAlertCenter, deviceAlertDot, deviceCloud, deviceNameTxt, deviceOffline,
          devicePlayback, devicePlayerRl, devicePowerIv, devicePowerTxt, deviceSetting,
          deviceSnapshotSdv, deviceStateIv, deviceStateTxt, ivDevicePlay);
    }
    // Only the first absent view is reported. If device_cloud and device_setting were both
    // missing, the break at device_cloud, checked fifth, leaves id at R.id.device_cloud, and the
    // lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
