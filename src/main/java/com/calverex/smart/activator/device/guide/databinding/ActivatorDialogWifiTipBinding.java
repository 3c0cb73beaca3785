/*
 * Binds the activator_dialog_wifi_tip layout, holding its ConstraintLayout root, a
 * ThingCommonButton, two ImageViews, three TextViews and a plain View. bind checks each child id
 * in turn and throws on the first absent one, and inflate inflates the layout and delegates to
 * bind. The public clRoot field and getRoot() return the same root object.
 */
package com.calverex.smart.activator.device.guide.databinding;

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

import com.calverex.smart.activator.device.guide.R;
import com.calverex.smart.widget.common.button.ThingCommonButton;

public final class ActivatorDialogWifiTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThingCommonButton btnSetting;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final ImageView imgWifiTip;

  @NonNull
  public final TextView tvIgnore;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvWifiTip;

  /**
   * Plain View type, so callers can use only View methods through this field.
   */
  @NonNull
  public final View viewEnd;

  private ActivatorDialogWifiTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThingCommonButton btnSetting, @NonNull ConstraintLayout clRoot,
      @NonNull ImageView imgClose, @NonNull ImageView imgWifiTip, @NonNull TextView tvIgnore,
      @NonNull TextView tvTitle, @NonNull TextView tvWifiTip, @NonNull View viewEnd) {
    this.rootView = rootView;
    this.btnSetting = btnSetting;
    this.clRoot = clRoot;
    this.imgClose = imgClose;
    this.imgWifiTip = imgWifiTip;
    this.tvIgnore = tvIgnore;
    this.tvTitle = tvTitle;
    this.tvWifiTip = tvWifiTip;
    this.viewEnd = viewEnd;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorDialogWifiTipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorDialogWifiTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. The explicit addView below attaches the root and
    // fails if attachToParent is true while parent is null.
    View root = inflater.inflate(R.layout.activator_dialog_wifi_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorDialogWifiTipBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id set to that view, skipping later lookups and the
    // constructor. For example, if tv_ignore and view_end are both absent, the message names
    // tv_ignore.
    missingId: {
      id = R.id.btn_setting;
      ThingCommonButton btnSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnSetting == null) {
        break missingId;
      }

      // This cast runs after btn_setting is found, so a tree missing btn_setting reports that id
      // even when the root is not a ConstraintLayout. Otherwise a wrong root type throws
      // ClassCastException here.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.img_wifi_tip;
      ImageView imgWifiTip = ViewBindings.findChildViewById(rootView, id);
      if (imgWifiTip == null) {
        break missingId;
      }

      id = R.id.tv_ignore;
      TextView tvIgnore = ViewBindings.findChildViewById(rootView, id);
      if (tvIgnore == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_wifi_tip;
      TextView tvWifiTip = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiTip == null) {
        break missingId;
      }

      id = R.id.view_end;
      View viewEnd = ViewBindings.findChildViewById(rootView, id);
      if (viewEnd == null) {
        break missingId;
      }

      return new ActivatorDialogWifiTipBinding((ConstraintLayout) rootView, btnSetting, clRoot,
          imgClose, imgWifiTip, tvIgnore, tvTitle, tvWifiTip, viewEnd);
    }
    // The resource name gives the message a readable id, such as the full name of R.id.img_close,
    // rather than its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
