/*
 * Binds the activator_dialog_check_wifi_info layout to final typed fields for a LinearLayout root,
 * four TextViews and a CheckBoxWithAnim. Either inflate overload inflates the layout and hands the
 * tree to bind. bind looks up the five children in a fixed order and fails fast on the first
 * absent one. It can also wrap a tree inflated elsewhere.
 */
package com.calverex.smart.activator.device.guide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.device.guide.R;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;

public final class ActivatorDialogCheckWifiInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnCancel;

  @NonNull
  public final TextView btnNext;

  @NonNull
  public final CheckBoxWithAnim checkbox;

  @NonNull
  public final TextView tvPwd;

  @NonNull
  public final TextView tvSsid;

  private ActivatorDialogCheckWifiInfoBinding(@NonNull LinearLayout rootView,
      @NonNull TextView btnCancel, @NonNull TextView btnNext, @NonNull CheckBoxWithAnim checkbox,
      @NonNull TextView tvPwd, @NonNull TextView tvSsid) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnNext = btnNext;
    this.checkbox = checkbox;
    this.tvPwd = tvPwd;
    this.tvSsid = tvSsid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorDialogCheckWifiInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorDialogCheckWifiInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here even when attachToParent is true, because the root is added by hand
    // afterwards. The parent only shapes layout params and must be non-null for the addView
    // branch.
    View root = inflater.inflate(R.layout.activator_dialog_check_wifi_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorDialogCheckWifiInfoBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block gives one exit for every missing view: break leaves id set to the failing
    // lookup, and the code after the block turns it into a resource name for the exception. For
    // example, a missing checkbox produces a message ending in the name of R.id.checkbox.
    missingId: {
      id = R.id.btn_cancel;
      TextView btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_next;
      TextView btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBoxWithAnim checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.tv_pwd;
      TextView tvPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvPwd == null) {
        break missingId;
      }

      id = R.id.tv_ssid;
      TextView tvSsid = ViewBindings.findChildViewById(rootView, id);
      if (tvSsid == null) {
        break missingId;
      }

      // The LinearLayout cast assumes the layout's root type, and any other root throws
      // ClassCastException here.
      return new ActivatorDialogCheckWifiInfoBinding((LinearLayout) rootView, btnCancel, btnNext,
          checkbox, tvPwd, tvSsid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
