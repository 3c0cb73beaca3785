/*
 * Maps the R.layout.activity_device_manage layout to typed fields: a RelativeLayout root with two
 * Buttons, an ImageButton, a RecyclerView, two TextViews, an ImageView and a nested
 * RelativeLayout. Callers get an instance from inflate, which inflates and then binds, or from
 * bind on an existing root. bind checks eight ids in the same order as the fields. It returns only
 * when all eight are found, and otherwise throws NullPointerException with the resource name of
 * the first missing view. Unlike the other bindings here, getRoot returns a RelativeLayout,
 * matching the layout's root element.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

public final class ActivityDeviceManageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * delDevice and delDeviceBottom are separate Buttons with separate ids, so each needs its own
   * listener or state.
   */
  @NonNull
  public final Button delDevice;

  @NonNull
  public final Button delDeviceBottom;

  @NonNull
  public final ImageButton deviceManageBack;

  /**
   * Holds the list view only. Its content is supplied by whoever uses the binding.
   */
  @NonNull
  public final RecyclerView deviceManageRecycler;

  @NonNull
  public final TextView deviceManageTitle;

  /**
   * A container inside the root, looked up like any other child.
   */
  @NonNull
  public final RelativeLayout homePageTopbar;

  @NonNull
  public final ImageView ivThingAccessories;

  @NonNull
  public final TextView txtDeviceTip;

  /**
   * Private, so every instance comes from a successful bind.
   */
  private ActivityDeviceManageBinding(@NonNull RelativeLayout rootView, @NonNull Button delDevice,
      @NonNull Button delDeviceBottom, @NonNull ImageButton deviceManageBack,
      @NonNull RecyclerView deviceManageRecycler, @NonNull TextView deviceManageTitle,
      @NonNull RelativeLayout homePageTopbar, @NonNull ImageView ivThingAccessories,
      @NonNull TextView txtDeviceTip) {
    this.rootView = rootView;
    this.delDevice = delDevice;
    this.delDeviceBottom = delDeviceBottom;
    this.deviceManageBack = deviceManageBack;
    this.deviceManageRecycler = deviceManageRecycler;
    this.deviceManageTitle = deviceManageTitle;
    this.homePageTopbar = homePageTopbar;
    this.ivThingAccessories = ivThingAccessories;
    this.txtDeviceTip = txtDeviceTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // The type is RelativeLayout rather than View, so callers can use RelativeLayout methods
    // without casting.
    return rootView;
  }

  @NonNull
  public static ActivityDeviceManageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the tree detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceManageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means the returned view is the RelativeLayout root and not parent. If
    // attachToParent is true, parent must be non-null, because it is then used for addView.
    View root = inflater.inflate(R.layout.activity_device_manage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceManageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.del_device;
      Button delDevice = ViewBindings.findChildViewById(rootView, id);
      if (delDevice == null) {
        break missingId;
      }

      id = R.id.del_device_bottom;
      Button delDeviceBottom = ViewBindings.findChildViewById(rootView, id);
      if (delDeviceBottom == null) {
        break missingId;
      }

      id = R.id.device_manage_back;
      ImageButton deviceManageBack = ViewBindings.findChildViewById(rootView, id);
      if (deviceManageBack == null) {
        break missingId;
      }

      id = R.id.device_manage_recycler;
      RecyclerView deviceManageRecycler = ViewBindings.findChildViewById(rootView, id);
      if (deviceManageRecycler == null) {
        break missingId;
      }

      id = R.id.device_manage_title;
      TextView deviceManageTitle = ViewBindings.findChildViewById(rootView, id);
      if (deviceManageTitle == null) {
        break missingId;
      }

      // The lookup searches the tree under rootView, so this nested RelativeLayout and any views
      // placed inside it are found the same way as direct children.
      id = R.id.home_page_topbar;
      RelativeLayout homePageTopbar = ViewBindings.findChildViewById(rootView, id);
      if (homePageTopbar == null) {
        break missingId;
      }

      id = R.id.iv_thing_accessories;
      ImageView ivThingAccessories = ViewBindings.findChildViewById(rootView, id);
      if (ivThingAccessories == null) {
        break missingId;
      }

      id = R.id.txt_device_tip;
      TextView txtDeviceTip = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceTip == null) {
        break missingId;
      }

      // Throws ClassCastException if the inflated root is not a RelativeLayout.
      return new ActivityDeviceManageBinding((RelativeLayout) rootView, delDevice, delDeviceBottom,
          deviceManageBack, deviceManageRecycler, deviceManageTitle, homePageTopbar,
          ivThingAccessories, txtDeviceTip);
    }
    // With eight lookups, id records the last one tried. For example, if the first seven succeed
    // and txt_device_tip is missing, id is R.id.txt_device_tip, and getResourceName gives its full
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
