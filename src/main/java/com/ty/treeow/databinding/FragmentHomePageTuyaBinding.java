/*
 * Wraps the root of the fragment_home_page_tuya layout together with ten child views found by id,
 * so callers use typed fields instead of repeated lookups. Control runs from inflate to bind to
 * the private constructor. Inflate builds the view tree, adds it to a parent if asked, and hands
 * the root to bind. Bind resolves each id in a fixed order and either builds the object or throws,
 * naming the first id it could not find. Every field is final and is set once, in the constructor.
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

public final class FragmentHomePageTuyaBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button addDevice;

  @NonNull
  public final Button addDeviceBottom;

  @NonNull
  public final RecyclerView deviceBottomDialogRvDev;

  @NonNull
  public final ImageButton homeAddQuick;

  @NonNull
  public final ImageButton homeHead;

  @NonNull
  public final RelativeLayout homePageTopbar;

  @NonNull
  public final ImageView ivThingAccessories;

  @NonNull
  public final RecyclerView recyclerRoom;

  @NonNull
  public final ImageButton roommanageQuick;

  @NonNull
  public final TextView txtDeviceTip;

  private FragmentHomePageTuyaBinding(@NonNull RelativeLayout rootView, @NonNull Button addDevice,
      @NonNull Button addDeviceBottom, @NonNull RecyclerView deviceBottomDialogRvDev,
      @NonNull ImageButton homeAddQuick, @NonNull ImageButton homeHead,
      @NonNull RelativeLayout homePageTopbar, @NonNull ImageView ivThingAccessories,
      @NonNull RecyclerView recyclerRoom, @NonNull ImageButton roommanageQuick,
      @NonNull TextView txtDeviceTip) {
    this.rootView = rootView;
    this.addDevice = addDevice;
    this.addDeviceBottom = addDeviceBottom;
    this.deviceBottomDialogRvDev = deviceBottomDialogRvDev;
    this.homeAddQuick = homeAddQuick;
    this.homeHead = homeHead;
    this.homePageTopbar = homePageTopbar;
    this.ivThingAccessories = ivThingAccessories;
    this.recyclerRoom = recyclerRoom;
    this.roommanageQuick = roommanageQuick;
    this.txtDeviceTip = txtDeviceTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomePageTuyaBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container, so any layout_
    // attributes on the root are dropped. Use the three-argument form when the view will go into a
    // known parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomePageTuyaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // always false here and is done by hand below, so bind sees the same tree either way.
    View root = inflater.inflate(R.layout.fragment_home_page_tuya, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true; with a null parent this call
      // throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomePageTuyaBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id, which is then reported.
    int id;
    // Lookups stop at the first absent view, so only that one id is reported even if later ones
    // are missing too. For example, if add_device is found but add_device_bottom is not, id still
    // holds R.id.add_device_bottom when the block is left.
    missingId: {
      id = R.id.add_device;
      Button addDevice = ViewBindings.findChildViewById(rootView, id);
      if (addDevice == null) {
        break missingId;
      }

      id = R.id.add_device_bottom;
      Button addDeviceBottom = ViewBindings.findChildViewById(rootView, id);
      if (addDeviceBottom == null) {
        break missingId;
      }

      id = R.id.device_bottom_dialog_rv_dev;
      RecyclerView deviceBottomDialogRvDev = ViewBindings.findChildViewById(rootView, id);
      if (deviceBottomDialogRvDev == null) {
        break missingId;
      }

      id = R.id.home_add_quick;
      ImageButton homeAddQuick = ViewBindings.findChildViewById(rootView, id);
      if (homeAddQuick == null) {
        break missingId;
      }

      id = R.id.home_head;
      ImageButton homeHead = ViewBindings.findChildViewById(rootView, id);
      if (homeHead == null) {
        break missingId;
      }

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

      id = R.id.recycler_room;
      RecyclerView recyclerRoom = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRoom == null) {
        break missingId;
      }

      id = R.id.roommanage_quick;
      ImageButton roommanageQuick = ViewBindings.findChildViewById(rootView, id);
      if (roommanageQuick == null) {
        break missingId;
      }

      id = R.id.txt_device_tip;
      TextView txtDeviceTip = ViewBindings.findChildViewById(rootView, id);
      if (txtDeviceTip == null) {
        break missingId;
      }

      // The root is cast only after all ten children were found. A root that is not a
      // RelativeLayout therefore fails here with a ClassCastException rather than with the
      // missing-view message.
      return new FragmentHomePageTuyaBinding((RelativeLayout) rootView, addDevice, addDeviceBottom,
          deviceBottomDialogRvDev, homeAddQuick, homeHead, homePageTopbar, ivThingAccessories,
          recyclerRoom, roommanageQuick, txtDeviceTip);
    }
    // getResourceName turns the numeric id into its full "package:type/entry" name, so the message
    // names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
