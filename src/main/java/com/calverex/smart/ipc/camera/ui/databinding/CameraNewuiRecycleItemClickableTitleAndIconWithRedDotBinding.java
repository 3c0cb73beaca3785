/*
 * Holds typed references to the seven child views of the clickable title row with an icon and a
 * red-dot marker, so callers reach them without repeated lookups. Both inflate overloads build the
 * row's root view and pass it to bind, which resolves each child by ID in a fixed order and only
 * then constructs the holder; bind can also be used on a view inflated elsewhere. A missing child
 * stops construction with a NullPointerException naming the resource, and the root must be a
 * LinearLayout.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraNewuiRecycleItemClickableTitleAndIconWithRedDotBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView itemListTip;

  @NonNull
  public final ImageView ivCameraItemIcon;

  /**
   * Typed as plain View, not ImageView, so only View methods such as setVisibility are available
   * without a cast.
   */
  @NonNull
  public final View ivCameraItemRedDot;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RelativeLayout menuListLayout;

  @NonNull
  public final TextView menuListSubTitle;

  @NonNull
  public final TextView menuListTitle;

  private CameraNewuiRecycleItemClickableTitleAndIconWithRedDotBinding(@NonNull LinearLayout rootView,
      @NonNull TextView itemListTip, @NonNull ImageView ivCameraItemIcon,
      @NonNull View ivCameraItemRedDot, @NonNull LinearLayout llTitle,
      @NonNull RelativeLayout menuListLayout, @NonNull TextView menuListSubTitle,
      @NonNull TextView menuListTitle) {
    this.rootView = rootView;
    this.itemListTip = itemListTip;
    this.ivCameraItemIcon = ivCameraItemIcon;
    this.ivCameraItemRedDot = ivCameraItemRedDot;
    this.llTitle = llTitle;
    this.menuListLayout = menuListLayout;
    this.menuListSubTitle = menuListSubTitle;
    this.menuListTitle = menuListTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraNewuiRecycleItemClickableTitleAndIconWithRedDotBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraNewuiRecycleItemClickableTitleAndIconWithRedDotBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attach set to false lets parent supply layout parameters while
    // the call still returns the row itself, which bind needs; true would return parent instead.
    View root = inflater.inflate(R.layout.camera_newui_recycle_item_clickable_title_and_icon_with_red_dot, parent, false);
    // With attachToParent true, parent must not be null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraNewuiRecycleItemClickableTitleAndIconWithRedDotBinding bind(
      @NonNull View rootView) {
    int id;
    // Every failed lookup breaks to the one error path after this block; id is set before each
    // lookup, so at the break it names the view that was not found.
    missingId: {
      id = R.id.item_list_tip;
      TextView itemListTip = ViewBindings.findChildViewById(rootView, id);
      if (itemListTip == null) {
        break missingId;
      }

      id = R.id.iv_camera_item_icon;
      ImageView ivCameraItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraItemIcon == null) {
        break missingId;
      }

      id = R.id.iv_camera_item_red_dot;
      View ivCameraItemRedDot = ViewBindings.findChildViewById(rootView, id);
      if (ivCameraItemRedDot == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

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

      return new CameraNewuiRecycleItemClickableTitleAndIconWithRedDotBinding((LinearLayout) rootView,
          itemListTip, ivCameraItemIcon, ivCameraItemRedDot, llTitle, menuListLayout,
          menuListSubTitle, menuListTitle);
    }
    // For example, if the first two views resolve but iv_camera_item_red_dot does not, id still
    // holds R.id.iv_camera_item_red_dot and its package:type/name form ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
