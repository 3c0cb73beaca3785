/*
 * Binds a list-item layout whose RelativeLayout root holds an ImageView and a SimpleDraweeView.
 * The inflate overloads build the view tree from panel_recycle_item_choose_item, optionally add it
 * to a parent, and then pass the root to bind. bind looks up each child by ID and throws at the
 * first one it cannot find.
 */
package com.calverex.device.base.info.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.device.base.info.R;

public final class PanelRecycleItemChooseItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivChooseIcon;

  @NonNull
  public final SimpleDraweeView sdPanelChooseIcon;

  private PanelRecycleItemChooseItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivChooseIcon, @NonNull SimpleDraweeView sdPanelChooseIcon) {
    this.rootView = rootView;
    this.ivChooseIcon = ivChooseIcon;
    this.sdPanelChooseIcon = sdPanelChooseIcon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PanelRecycleItemChooseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PanelRecycleItemChooseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and adding the view by hand afterwards lets the parent
    // supply layout params. It also keeps the returned view as the item root, which bind needs;
    // inflating with true would return the parent instead.
    View root = inflater.inflate(R.layout.panel_recycle_item_choose_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PanelRecycleItemChooseItemBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block keeps the last ID tried in id, and any break skips the return. For
    // example, if only the image view is present, the exception names sd_panel_choose_icon.
    missingId: {
      id = R.id.iv_choose_icon;
      ImageView ivChooseIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivChooseIcon == null) {
        break missingId;
      }

      id = R.id.sd_panel_choose_icon;
      SimpleDraweeView sdPanelChooseIcon = ViewBindings.findChildViewById(rootView, id);
      if (sdPanelChooseIcon == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new PanelRecycleItemChooseItemBinding((RelativeLayout) rootView, ivChooseIcon,
          sdPanelChooseIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
