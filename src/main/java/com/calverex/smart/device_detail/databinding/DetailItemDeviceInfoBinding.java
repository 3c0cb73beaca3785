/*
 * Binds the detail_item_device_info row into typed fields. The row is a RelativeLayout root with a
 * title area, a menu list title, a red-dot ImageView and a TextView under the iv_more id. bind
 * resolves five children by id in a fixed order and throws NullPointerException naming the first
 * one absent; flItem is the root itself. inflate builds the row and passes it to bind, attaching
 * it to parent only when asked.
 */
package com.calverex.smart.device_detail.databinding;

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

import com.calverex.smart.device_detail.R;

public final class DetailItemDeviceInfoBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout flItem;

  /**
   * Held as a TextView, since the iv_more lookup in bind assigns to that type.
   */
  @NonNull
  public final TextView ivMore;

  @NonNull
  public final ImageView ivRedDot;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final LinearLayout menuListLayout;

  @NonNull
  public final TextView menuListTitle;

  private DetailItemDeviceInfoBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout flItem, @NonNull TextView ivMore, @NonNull ImageView ivRedDot,
      @NonNull LinearLayout llTitle, @NonNull LinearLayout menuListLayout,
      @NonNull TextView menuListTitle) {
    this.rootView = rootView;
    this.flItem = flItem;
    this.ivMore = ivMore;
    this.ivRedDot = ivRedDot;
    this.llTitle = llTitle;
    this.menuListLayout = menuListLayout;
    this.menuListTitle = menuListTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailItemDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailItemDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.detail_item_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailItemDeviceInfoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // flItem is the root itself, taken without a search, so only the five children below can
      // trigger the missing-id error.
      RelativeLayout flItem = (RelativeLayout) rootView;

      id = R.id.iv_more;
      TextView ivMore = ViewBindings.findChildViewById(rootView, id);
      if (ivMore == null) {
        break missingId;
      }

      // Every child here is required: any one missing aborts the bind and no binding object is
      // built.
      id = R.id.iv_red_dot;
      ImageView ivRedDot = ViewBindings.findChildViewById(rootView, id);
      if (ivRedDot == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.menu_list_layout;
      LinearLayout menuListLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuListLayout == null) {
        break missingId;
      }

      id = R.id.menu_list_title;
      TextView menuListTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuListTitle == null) {
        break missingId;
      }

      return new DetailItemDeviceInfoBinding((RelativeLayout) rootView, flItem, ivMore, ivRedDot,
          llTitle, menuListLayout, menuListTitle);
    }
    // Reached only through a break, with id set to the last lookup tried, which is the missing
    // one.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
