/*
 * Holds the views of a clickable message row: a RelativeLayout container plus title, subtitle and
 * status texts under a LinearLayout root. Both inflate paths end in bind, which resolves the four
 * children in declaration order and builds the holder only when all are present; otherwise it
 * throws a NullPointerException with the resource name of the first one missing.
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

public final class CameraNewuiRecycleItemMessageClickableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout menuListLayout;

  @NonNull
  public final TextView menuListSubTitle;

  @NonNull
  public final TextView menuListTitle;

  @NonNull
  public final TextView menuTvStatus;

  private CameraNewuiRecycleItemMessageClickableBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout menuListLayout, @NonNull TextView menuListSubTitle,
      @NonNull TextView menuListTitle, @NonNull TextView menuTvStatus) {
    this.rootView = rootView;
    this.menuListLayout = menuListLayout;
    this.menuListSubTitle = menuListSubTitle;
    this.menuListTitle = menuListTitle;
    this.menuTvStatus = menuTvStatus;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraNewuiRecycleItemMessageClickableBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraNewuiRecycleItemMessageClickableBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters here; the returned view is the row, and attaching
    // is left to the branch below, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.camera_newui_recycle_item_message_clickable, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraNewuiRecycleItemMessageClickableBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup overwrites id before testing for null, which is what lets the code after the
    // block report the right name.
    missingId: {
      id = R.id.menu_list_layout;
      RelativeLayout menuListLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuListLayout == null) {
        break missingId;
      }

      id = R.id.menu_list_sub_title;
      TextView menuListSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuListSubTitle == null) {
        break missingId;
      }

      id = R.id.menu_list_title;
      TextView menuListTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuListTitle == null) {
        break missingId;
      }

      // menu_tv_status is checked last, so it is reported only when the three earlier views exist.
      id = R.id.menu_tv_status;
      TextView menuTvStatus = ViewBindings.findChildViewById(rootView, id);
      if (menuTvStatus == null) {
        break missingId;
      }

      return new CameraNewuiRecycleItemMessageClickableBinding((LinearLayout) rootView, menuListLayout,
          menuListSubTitle, menuListTitle, menuTvStatus);
    }
    // A missing ID yields a message of "Missing required view with ID: " followed by its
    // package:type/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
