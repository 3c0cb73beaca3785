/*
 * Holds typed references to the views of the detail header layout: a LinearLayout root containing
 * an edit row, a device image, an edit container and two text views. Either inflate overload
 * builds the view tree from R.layout.detail_item_header_view and passes its root to bind. bind
 * finds each child by id and only then calls the private constructor, so every instance wraps a
 * tree in which all five children exist. Callers then read the public final fields directly.
 */
package com.calverex.smart.device_detail.databinding;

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

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.device_detail.R;

public final class DetailItemHeaderViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llEdit;

  @NonNull
  public final SimpleDraweeView panelDeviceImgSv;

  @NonNull
  public final RelativeLayout rlPanelEditDeviceRl;

  @NonNull
  public final TextView tvPanelDeviceLocationDev;

  @NonNull
  public final TextView tvPanelDeviceNameTv;

  /**
   * Private, so instances only come out of bind, after every lookup has succeeded.
   */
  private DetailItemHeaderViewBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llEdit,
      @NonNull SimpleDraweeView panelDeviceImgSv, @NonNull RelativeLayout rlPanelEditDeviceRl,
      @NonNull TextView tvPanelDeviceLocationDev, @NonNull TextView tvPanelDeviceNameTv) {
    this.rootView = rootView;
    this.llEdit = llEdit;
    this.panelDeviceImgSv = panelDeviceImgSv;
    this.rlPanelEditDeviceRl = rlPanelEditDeviceRl;
    this.tvPanelDeviceLocationDev = tvPanelDeviceLocationDev;
    this.tvPanelDeviceNameTv = tvPanelDeviceNameTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailItemHeaderViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailItemHeaderViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when attachToParent is true, because attaching here would
    // make the inflater return the parent and bind would search the wrong view; the root is added
    // by hand below instead.
    View root = inflater.inflate(R.layout.detail_item_header_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailItemHeaderViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported.
    int id;
    // A failed lookup breaks out with id still set to the child being searched, which the throw
    // below names; success returns from inside the block.
    missingId: {
      id = R.id.ll_edit;
      LinearLayout llEdit = ViewBindings.findChildViewById(rootView, id);
      if (llEdit == null) {
        break missingId;
      }

      id = R.id.panel_device_img_sv;
      SimpleDraweeView panelDeviceImgSv = ViewBindings.findChildViewById(rootView, id);
      if (panelDeviceImgSv == null) {
        break missingId;
      }

      id = R.id.rl_panel_edit_device_rl;
      RelativeLayout rlPanelEditDeviceRl = ViewBindings.findChildViewById(rootView, id);
      if (rlPanelEditDeviceRl == null) {
        break missingId;
      }

      id = R.id.tv_panel_device_location_dev;
      TextView tvPanelDeviceLocationDev = ViewBindings.findChildViewById(rootView, id);
      if (tvPanelDeviceLocationDev == null) {
        break missingId;
      }

      id = R.id.tv_panel_device_name_tv;
      TextView tvPanelDeviceNameTv = ViewBindings.findChildViewById(rootView, id);
      if (tvPanelDeviceNameTv == null) {
        break missingId;
      }

      return new DetailItemHeaderViewBinding((LinearLayout) rootView, llEdit, panelDeviceImgSv,
          rlPanelEditDeviceRl, tvPanelDeviceLocationDev, tvPanelDeviceNameTv);
    }
    // getResourceName gives the package:type/name form of the id, so a missing ll_edit is reported
    // by name rather than as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
