/*
 * Holds typed references to the LinearLayout root of the activity_not_disturb_device layout and to
 * eight children under it. These are three ImageViews, a LinearLayout, two RelativeLayouts, the
 * RecyclerView lvEquipmentList and the ImageButton systemSettingBack. The inflate overloads
 * inflate that layout and forward its root to bind, and bind can also wrap an existing tree. bind
 * finds each child by id in a fixed order and constructs the binding only after all eight are
 * present. The first missing child stops the search and produces an exception naming its id, so a
 * built binding exposes only non-null views.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

@SuppressWarnings("ALL")
public final class ActivityNotDisturbDeviceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivSelectorThingAllDevices;

  @NonNull
  public final ImageView ivThingAllDevices;

  @NonNull
  public final ImageView ivThingMessageSubDevice;

  @NonNull
  public final LinearLayout llThingAllDevices;

  @NonNull
  public final RelativeLayout llThingMessageSubDevice;

  @NonNull
  public final RecyclerView lvEquipmentList;

  @NonNull
  public final RelativeLayout rl1;

  @NonNull
  public final ImageButton systemSettingBack;

  /**
   * Private, so the only way to obtain an instance is through bind, which passes views that were
   * all found under the root.
   */
  private ActivityNotDisturbDeviceBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivSelectorThingAllDevices, @NonNull ImageView ivThingAllDevices,
      @NonNull ImageView ivThingMessageSubDevice, @NonNull LinearLayout llThingAllDevices,
      @NonNull RelativeLayout llThingMessageSubDevice, @NonNull RecyclerView lvEquipmentList,
      @NonNull RelativeLayout rl1, @NonNull ImageButton systemSettingBack) {
    this.rootView = rootView;
    this.ivSelectorThingAllDevices = ivSelectorThingAllDevices;
    this.ivThingAllDevices = ivThingAllDevices;
    this.ivThingMessageSubDevice = ivThingMessageSubDevice;
    this.llThingAllDevices = llThingAllDevices;
    this.llThingMessageSubDevice = llThingMessageSubDevice;
    this.lvEquipmentList = lvEquipmentList;
    this.rl1 = rl1;
    this.systemSettingBack = systemSettingBack;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotDisturbDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotDisturbDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters because attach is forced to false. Adding the root
    // to parent happens by hand when attachToParent is true and needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_not_disturb_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotDisturbDeviceBinding bind(@NonNull View rootView) {
    int id;
    // Eight lookups run in declaration order, each recording its id first. If, for example, the
    // first five resolve but lv_equipment_list is missing, id names lv_equipment_list and rl_1 and
    // system_setting_back are never searched. The ids lv_equipment_list and system_setting_back
    // are also looked up by ActivityMessageDndScheduleBinding, but each search is limited to the
    // rootView passed in.
    missingId: {
      id = R.id.iv_selector_thing_all_devices;
      ImageView ivSelectorThingAllDevices = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectorThingAllDevices == null) {
        break missingId;
      }

      id = R.id.iv_thing_all_devices;
      ImageView ivThingAllDevices = ViewBindings.findChildViewById(rootView, id);
      if (ivThingAllDevices == null) {
        break missingId;
      }

      id = R.id.iv_thing_message_sub_device;
      ImageView ivThingMessageSubDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivThingMessageSubDevice == null) {
        break missingId;
      }

      id = R.id.ll_thing_all_devices;
      LinearLayout llThingAllDevices = ViewBindings.findChildViewById(rootView, id);
      if (llThingAllDevices == null) {
        break missingId;
      }

      id = R.id.ll_thing_message_sub_device;
      // Unlike llThingAllDevices, this view is held as a RelativeLayout. Assigning the match to
      // this type throws ClassCastException if the view found for ll_thing_message_sub_device is
      // not a RelativeLayout.
      RelativeLayout llThingMessageSubDevice = ViewBindings.findChildViewById(rootView, id);
      if (llThingMessageSubDevice == null) {
        break missingId;
      }

      id = R.id.lv_equipment_list;
      RecyclerView lvEquipmentList = ViewBindings.findChildViewById(rootView, id);
      if (lvEquipmentList == null) {
        break missingId;
      }

      id = R.id.rl_1;
      RelativeLayout rl1 = ViewBindings.findChildViewById(rootView, id);
      if (rl1 == null) {
        break missingId;
      }

      id = R.id.system_setting_back;
      ImageButton systemSettingBack = ViewBindings.findChildViewById(rootView, id);
      if (systemSettingBack == null) {
        break missingId;
      }

      return new ActivityNotDisturbDeviceBinding((LinearLayout) rootView,
          ivSelectorThingAllDevices, ivThingAllDevices, ivThingMessageSubDevice, llThingAllDevices,
          llThingMessageSubDevice, lvEquipmentList, rl1, systemSettingBack);
    }
    // getResourceName turns the failed int id into its resource name, so the exception message
    // identifies the view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
