/*
 * Gives typed access to the cancel_account layout: a LinearLayout root with one ImageButton and
 * two TextViews. inflate builds the view tree and can attach it to a parent, then hands the root
 * to bind. bind resolves the three children by id in field order. Callers use getRoot as the
 * content view and the public fields to wire behaviour; a binding exists only when every child was
 * found.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ty.treeow.R;

public final class CancelAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton systemSettingBack;

  @NonNull
  public final TextView tvContinueCancel;

  @NonNull
  public final TextView tvLogoutTime;

  private CancelAccountBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton systemSettingBack, @NonNull TextView tvContinueCancel,
      @NonNull TextView tvLogoutTime) {
    this.rootView = rootView;
    this.systemSettingBack = systemSettingBack;
    this.tvContinueCancel = tvContinueCancel;
    this.tvLogoutTime = tvLogoutTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CancelAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CancelAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards gives the root parent's layout params
    // while leaving attachment to the caller. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.cancel_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CancelAccountBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block so its resource name can be reported.
    int id;
    // Lookups run system_setting_back, then tv_continue_cancel, then tv_logout_time. For example,
    // if only tv_logout_time is missing, the first two succeed and the exception names
    // tv_logout_time's resource, such as "com.ty.treeow:id/tv_logout_time".
    missingId: {
      id = R.id.system_setting_back;
      // findChildViewById is generic, so the ImageButton type is enforced by a cast at this
      // assignment. A view of another class under this id throws ClassCastException rather than
      // being reported as missing.
      ImageButton systemSettingBack = ViewBindings.findChildViewById(rootView, id);
      if (systemSettingBack == null) {
        break missingId;
      }

      id = R.id.tv_continue_cancel;
      TextView tvContinueCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueCancel == null) {
        break missingId;
      }

      id = R.id.tv_logout_time;
      TextView tvLogoutTime = ViewBindings.findChildViewById(rootView, id);
      if (tvLogoutTime == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind only accepts views whose root is that class.
      return new CancelAccountBinding((LinearLayout) rootView, systemSettingBack, tvContinueCancel,
          tvLogoutTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
