/*
 * Wraps the setting_popup_dialog layout: a RelativeLayout root with cancel and OK buttons, their
 * LinearLayout container and a title text view. bind looks these up in that order and returns a
 * binding only when all four exist. The first missing one ends the search with a
 * NullPointerException naming its resource. inflate always routes through bind, so both creation
 * paths enforce the same check.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

public final class SettingPopupDialogBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnOk;

  @NonNull
  public final LinearLayout llcommonButtn;

  @NonNull
  public final TextView settingTitleText;

  private SettingPopupDialogBinding(@NonNull RelativeLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnOk, @NonNull LinearLayout llcommonButtn,
      @NonNull TextView settingTitleText) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.llcommonButtn = llcommonButtn;
    this.settingTitleText = settingTitleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingPopupDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingPopupDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent shape the layout params; with
    // attachToParent true, a null parent fails at addView.
    View root = inflater.inflate(R.layout.setting_popup_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingPopupDialogBinding bind(@NonNull View rootView) {
    int id;
    // When several views are absent, the earliest in the order cancel, OK, container, title is the
    // one named.
    missingId: {
      Button btnCancel = ViewBindings.findChildViewById(rootView, R.id.btn_cancel);
      if (btnCancel == null) {
        id = R.id.btn_cancel;
        break missingId;
      }

      Button btnOk = ViewBindings.findChildViewById(rootView, R.id.btn_ok);
      if (btnOk == null) {
        id = R.id.btn_ok;
        break missingId;
      }

      LinearLayout llcommonButtn = ViewBindings.findChildViewById(rootView, R.id.llcommon_buttn);
      if (llcommonButtn == null) {
        id = R.id.llcommon_buttn;
        break missingId;
      }

      TextView settingTitleText = ViewBindings.findChildViewById(rootView, R.id.setting_title_text);
      if (settingTitleText == null) {
        id = R.id.setting_title_text;
        break missingId;
      }

      // The root must be a RelativeLayout, or the cast throws.
      return new SettingPopupDialogBinding((RelativeLayout) rootView, btnCancel, btnOk,
          llcommonButtn, settingTitleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
