/*
 * Holds typed references for the device_manage_item_simple_dev layout: a ConstraintLayout root
 * with two TextViews and an ImageView. bind finds the three children by id in declaration order
 * and throws, naming the first one missing. The inflate overloads only create the view tree and
 * delegate to bind. The title and subtitle ids are the same ones DevicePanelRvItemSimpleDevBinding
 * binds, and that class adds no ImageView.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

/**
 * 简单设备
 */
public final class DeviceManageItemSimpleDevBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView simpleDevItemTitle;

  @NonNull
  public final ImageView simpleDevSelect;

  @NonNull
  public final TextView simpleDevShowSubtitle;

  private DeviceManageItemSimpleDevBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView simpleDevItemTitle, @NonNull ImageView simpleDevSelect,
      @NonNull TextView simpleDevShowSubtitle) {
    this.rootView = rootView;
    this.simpleDevItemTitle = simpleDevItemTitle;
    this.simpleDevSelect = simpleDevSelect;
    this.simpleDevShowSubtitle = simpleDevShowSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceManageItemSimpleDevBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is detached and gets no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceManageItemSimpleDevBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so the returned view is the layout root. The addView below
    // is the only place the root joins parent, and only when the flag is set.
    View root = inflater.inflate(R.layout.device_manage_item_simple_dev, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceManageItemSimpleDevBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The lookup searches only below rootView, so this id placed on the root ConstraintLayout
      // itself would not satisfy it.
      id = R.id.simple_dev_item_title;
      TextView simpleDevItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (simpleDevItemTitle == null) {
        break missingId;
      }

      id = R.id.simple_dev_select;
      ImageView simpleDevSelect = ViewBindings.findChildViewById(rootView, id);
      if (simpleDevSelect == null) {
        break missingId;
      }

      id = R.id.simple_dev_show_subtitle;
      TextView simpleDevShowSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (simpleDevShowSubtitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout. The missing-view check cannot
      // catch a wrong root type.
      return new DeviceManageItemSimpleDevBinding((ConstraintLayout) rootView, simpleDevItemTitle,
          simpleDevSelect, simpleDevShowSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
