/*
 * Wraps the logout_activity_settings layout and holds typed references to ten views: a FrameLayout
 * root, one LinearLayout, one ImageButton, one Button and six TextViews. Both inflate overloads
 * build the layout and pass its root to bind. bind looks up each required child by id in a fixed
 * order and stops at the first one it cannot find, throwing a NullPointerException that names that
 * id. The private constructor only stores what bind found, so every public field is non-null once
 * an instance exists.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

public final class LogoutActivitySettingsBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot; it is typed FrameLayout because bind casts the
   * root it is given to that class.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llFunc;

  @NonNull
  public final ImageButton systemSettingBack;

  /**
   * Bound to the id tvdeactivate_; the trailing underscore is in the id only, not in this field
   * name.
   */
  @NonNull
  public final Button tvdeactivate;

  @NonNull
  public final TextView tvlogout1;

  @NonNull
  public final TextView tvlogout2;

  @NonNull
  public final TextView tvlogout3;

  @NonNull
  public final TextView tvlogout4;

  @NonNull
  public final TextView tvlogout5;

  @NonNull
  public final TextView tvlogout6;

  private LogoutActivitySettingsBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llFunc, @NonNull ImageButton systemSettingBack,
      @NonNull Button tvdeactivate, @NonNull TextView tvlogout1, @NonNull TextView tvlogout2,
      @NonNull TextView tvlogout3, @NonNull TextView tvlogout4, @NonNull TextView tvlogout5,
      @NonNull TextView tvlogout6) {
    // The constructor assigns without checking anything; its only caller is bind, which calls it
    // after all nine lookups have succeeded.
    this.rootView = rootView;
    this.llFunc = llFunc;
    this.systemSettingBack = systemSettingBack;
    this.tvdeactivate = tvdeactivate;
    this.tvlogout1 = tvlogout1;
    this.tvlogout2 = tvlogout2;
    this.tvlogout3 = tvlogout3;
    this.tvlogout4 = tvlogout4;
    this.tvlogout5 = tvlogout5;
    this.tvlogout6 = tvlogout6;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LogoutActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the new root has no container and gets no layout params
    // from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LogoutActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching. The parent still supplies layout params, and the inflater
    // returns the layout's own root instead of the parent, which is the view bind must receive.
    View root = inflater.inflate(R.layout.logout_activity_settings, parent, false);
    // When attachToParent is true, parent must be non-null; addView puts the root after the
    // parent's existing children.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LogoutActivitySettingsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each step stores its id before it searches, so after a break the id still names the first
    // view that was missing. For example, if tvlogout_3 is absent, tvlogout_4 to tvlogout_6 are
    // never searched and the message names tvlogout_3.
    missingId: {
      id = R.id.llFunc;
      LinearLayout llFunc = ViewBindings.findChildViewById(rootView, id);
      if (llFunc == null) {
        break missingId;
      }

      id = R.id.system_setting_back;
      ImageButton systemSettingBack = ViewBindings.findChildViewById(rootView, id);
      if (systemSettingBack == null) {
        break missingId;
      }

      id = R.id.tvdeactivate_;
      Button tvdeactivate = ViewBindings.findChildViewById(rootView, id);
      if (tvdeactivate == null) {
        break missingId;
      }

      id = R.id.tvlogout_1;
      TextView tvlogout1 = ViewBindings.findChildViewById(rootView, id);
      if (tvlogout1 == null) {
        break missingId;
      }

      id = R.id.tvlogout_2;
      TextView tvlogout2 = ViewBindings.findChildViewById(rootView, id);
      if (tvlogout2 == null) {
        break missingId;
      }

      id = R.id.tvlogout_3;
      TextView tvlogout3 = ViewBindings.findChildViewById(rootView, id);
      if (tvlogout3 == null) {
        break missingId;
      }

      id = R.id.tvlogout_4;
      TextView tvlogout4 = ViewBindings.findChildViewById(rootView, id);
      if (tvlogout4 == null) {
        break missingId;
      }

      id = R.id.tvlogout_5;
      TextView tvlogout5 = ViewBindings.findChildViewById(rootView, id);
      if (tvlogout5 == null) {
        break missingId;
      }

      id = R.id.tvlogout_6;
      TextView tvlogout6 = ViewBindings.findChildViewById(rootView, id);
      if (tvlogout6 == null) {
        break missingId;
      }

      // Reached only when all nine children were found. The cast throws ClassCastException if the
      // root passed to bind is not a FrameLayout.
      return new LogoutActivitySettingsBinding((FrameLayout) rootView, llFunc, systemSettingBack,
          tvdeactivate, tvlogout1, tvlogout2, tvlogout3, tvlogout4, tvlogout5, tvlogout6);
    }
    // getResourceName turns the numeric id into its full package:type/entry name, so the exception
    // message shows a readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
