/*
 * Binds family_recycle_item_setting_head, a RelativeLayout root holding six AdaptiveItemView
 * children. inflate produces the view tree and passes its root to bind. bind looks up the six ids
 * in turn and returns a binding only if all are present; otherwise it throws with the name of the
 * first missing id. All fields are final and set once in the private constructor.
 */
package com.calverex.smart.family.main.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.family.main.view.R;
import com.calverex.smart.uispecs.component.AdaptiveItemView;

public final class FamilyRecycleItemSettingHeadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AdaptiveItemView aivBasicInfo;

  @NonNull
  public final AdaptiveItemView aivElectricityPrice;

  @NonNull
  public final AdaptiveItemView aivFamilyLocation;

  @NonNull
  public final AdaptiveItemView aivFamilyName;

  @NonNull
  public final AdaptiveItemView aivFamilyPermission;

  @NonNull
  public final AdaptiveItemView aivRoomManage;

  private FamilyRecycleItemSettingHeadBinding(@NonNull RelativeLayout rootView,
      @NonNull AdaptiveItemView aivBasicInfo, @NonNull AdaptiveItemView aivElectricityPrice,
      @NonNull AdaptiveItemView aivFamilyLocation, @NonNull AdaptiveItemView aivFamilyName,
      @NonNull AdaptiveItemView aivFamilyPermission, @NonNull AdaptiveItemView aivRoomManage) {
    this.rootView = rootView;
    this.aivBasicInfo = aivBasicInfo;
    this.aivElectricityPrice = aivElectricityPrice;
    this.aivFamilyLocation = aivFamilyLocation;
    this.aivFamilyName = aivFamilyName;
    this.aivFamilyPermission = aivFamilyPermission;
    this.aivRoomManage = aivRoomManage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyRecycleItemSettingHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyRecycleItemSettingHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout root itself, which is what bind needs; the
    // root is added to the parent afterwards, and only if requested.
    View root = inflater.inflate(R.layout.family_recycle_item_setting_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyRecycleItemSettingHeadBinding bind(@NonNull View rootView) {
    // Tracks the id most recently looked up; it is read only on the failure path after the block.
    int id;
    // The success path returns from inside this block, so reaching the code after it means some
    // lookup returned null.
    missingId: {
      id = R.id.aiv_basic_info;
      // Lookups go from aiv_basic_info through aiv_room_manage; if a layout lacks both
      // aiv_family_name and aiv_room_manage, only aiv_family_name is reported, because the block
      // exits at the first miss.
      AdaptiveItemView aivBasicInfo = ViewBindings.findChildViewById(rootView, id);
      if (aivBasicInfo == null) {
        break missingId;
      }

      id = R.id.aiv_electricity_price;
      AdaptiveItemView aivElectricityPrice = ViewBindings.findChildViewById(rootView, id);
      if (aivElectricityPrice == null) {
        break missingId;
      }

      id = R.id.aiv_family_location;
      AdaptiveItemView aivFamilyLocation = ViewBindings.findChildViewById(rootView, id);
      if (aivFamilyLocation == null) {
        break missingId;
      }

      id = R.id.aiv_family_name;
      AdaptiveItemView aivFamilyName = ViewBindings.findChildViewById(rootView, id);
      if (aivFamilyName == null) {
        break missingId;
      }

      id = R.id.aiv_family_permission;
      AdaptiveItemView aivFamilyPermission = ViewBindings.findChildViewById(rootView, id);
      if (aivFamilyPermission == null) {
        break missingId;
      }

      id = R.id.aiv_room_manage;
      AdaptiveItemView aivRoomManage = ViewBindings.findChildViewById(rootView, id);
      if (aivRoomManage == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new FamilyRecycleItemSettingHeadBinding((RelativeLayout) rootView, aivBasicInfo,
          aivElectricityPrice, aivFamilyLocation, aivFamilyName, aivFamilyPermission, aivRoomManage);
    }
    // A missing view is reported as a NullPointerException carrying the id's resource name, not as
    // a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
