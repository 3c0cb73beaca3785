/*
 * Keeps typed references to the views of the family_recycle_item_device layout: a ConstraintLayout
 * root holding an ImageView, a Fresco SimpleDraweeView and a TextView. The inflate overloads build
 * the view tree and pass its root to bind. bind resolves iv_check, iv_device and tv by id and
 * throws on the first one missing, so a binding it returns has all three views. Loading an image
 * into ivDevice and toggling ivCheck are left to the code that holds the binding.
 */
package com.calverex.smart.family.main.view.databinding;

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

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.family.main.view.R;

public final class FamilyRecycleItemDeviceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivCheck;

  /**
   * The name starts with iv, but the type is SimpleDraweeView, so images go through the Fresco
   * drawee API.
   */
  @NonNull
  public final SimpleDraweeView ivDevice;

  @NonNull
  public final TextView tv;

  private FamilyRecycleItemDeviceBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivCheck, @NonNull SimpleDraweeView ivDevice, @NonNull TextView tv) {
    this.rootView = rootView;
    this.ivCheck = ivCheck;
    this.ivDevice = ivDevice;
    this.tv = tv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FamilyRecycleItemDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FamilyRecycleItemDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and the add below attaches the root. attachToParent
    // true needs a non-null parent.
    View root = inflater.inflate(R.layout.family_recycle_item_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FamilyRecycleItemDeviceBinding bind(@NonNull View rootView) {
    // A missing view breaks out with its id to the error below.
    int id;
    // The checks run in the order iv_check, iv_device, tv. For example, with iv_device and tv both
    // missing, the error names iv_device.
    missingId: {
      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_device;
      SimpleDraweeView ivDevice = ViewBindings.findChildViewById(rootView, id);
      if (ivDevice == null) {
        break missingId;
      }

      id = R.id.tv;
      TextView tv = ViewBindings.findChildViewById(rootView, id);
      if (tv == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new FamilyRecycleItemDeviceBinding((ConstraintLayout) rootView, ivCheck, ivDevice, tv);
    }
    // getResourceName produces a name such as package:id/tv, so the message points to the missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
