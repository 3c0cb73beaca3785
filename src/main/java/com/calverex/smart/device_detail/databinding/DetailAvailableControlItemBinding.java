/*
 * Binds one row of the available-control list: a RelativeLayout root with a Fresco
 * SimpleDraweeView for the icon and a TextView for the name. AvailableControlAdapter's view holder
 * uses it through bind. bind finds both children by id and throws NullPointerException naming the
 * first one absent, so holders never get a half-filled binding.
 */
package com.calverex.smart.device_detail.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.device_detail.R;

public final class DetailAvailableControlItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SimpleDraweeView ivThirdControl;

  @NonNull
  public final TextView tvControlName;

  private DetailAvailableControlItemBinding(@NonNull RelativeLayout rootView,
      @NonNull SimpleDraweeView ivThirdControl, @NonNull TextView tvControlName) {
    this.rootView = rootView;
    this.ivThirdControl = ivThirdControl;
    this.tvControlName = tvControlName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DetailAvailableControlItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DetailAvailableControlItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; it is added to parent only when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.detail_available_control_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DetailAvailableControlItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup order matters only for the error: the icon is checked first, so a row missing both
      // children reports iv_third_control.
      id = R.id.iv_third_control;
      SimpleDraweeView ivThirdControl = ViewBindings.findChildViewById(rootView, id);
      if (ivThirdControl == null) {
        break missingId;
      }

      id = R.id.tv_control_name;
      TextView tvControlName = ViewBindings.findChildViewById(rootView, id);
      if (tvControlName == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout.
      return new DetailAvailableControlItemBinding((RelativeLayout) rootView, ivThirdControl,
          tvControlName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
