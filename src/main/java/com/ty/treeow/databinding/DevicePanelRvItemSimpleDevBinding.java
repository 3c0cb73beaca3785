/*
 * Binds the device_panel_rv_item_simple_dev layout: a ConstraintLayout root holding two TextViews
 * found by simple_dev_item_title and simple_dev_show_subtitle. inflate builds the tree and passes
 * its root to bind. bind succeeds only when both ids resolve and otherwise throws
 * NullPointerException naming the missing one. It shares those two ids with
 * DeviceManageItemSimpleDevBinding but binds no ImageView.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
public final class DevicePanelRvItemSimpleDevBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView simpleDevItemTitle;

  @NonNull
  public final TextView simpleDevShowSubtitle;

  private DevicePanelRvItemSimpleDevBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView simpleDevItemTitle, @NonNull TextView simpleDevShowSubtitle) {
    this.rootView = rootView;
    this.simpleDevItemTitle = simpleDevItemTitle;
    this.simpleDevShowSubtitle = simpleDevShowSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevicePanelRvItemSimpleDevBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevicePanelRvItemSimpleDevBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view the layout root. The parent contributes only layout params,
    // and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.device_panel_rv_item_simple_dev, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevicePanelRvItemSimpleDevBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.simple_dev_item_title;
      TextView simpleDevItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (simpleDevItemTitle == null) {
        break missingId;
      }

      // Reached only after the title was found, so a failure here reports
      // simple_dev_show_subtitle.
      id = R.id.simple_dev_show_subtitle;
      TextView simpleDevShowSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (simpleDevShowSubtitle == null) {
        break missingId;
      }

      return new DevicePanelRvItemSimpleDevBinding((ConstraintLayout) rootView, simpleDevItemTitle,
          simpleDevShowSubtitle);
    }
    // Converts the int id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
