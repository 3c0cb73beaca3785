/*
 * Binds the suv_view_slide_unlock layout, exposing a thumb container, three image views and a tip
 * text view under a ConstraintLayout root. inflate builds the layout and passes its root to bind,
 * which finds five children by ID in a fixed order. bind returns the binding only when every child
 * is present. On the first absent child it throws a NullPointerException naming that child's
 * resource, so a layout edit that drops or renames one of these IDs fails when bind runs.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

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

import com.calverex.smart.ipc.camera.ui.R;

public final class SuvViewSlideUnlockBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clThumb;

  @NonNull
  public final ImageView ivShadow;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final ImageView ivThumbBg;

  @NonNull
  public final TextView tvTip;

  private SuvViewSlideUnlockBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clThumb, @NonNull ImageView ivShadow, @NonNull ImageView ivThumb,
      @NonNull ImageView ivThumbBg, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.clThumb = clThumb;
    this.ivShadow = ivShadow;
    this.ivThumb = ivThumb;
    this.ivThumbBg = ivThumbBg;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SuvViewSlideUnlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SuvViewSlideUnlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params. addView below attaches the root when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.suv_view_slide_unlock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SuvViewSlideUnlockBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.cl_thumb;
      // findChildViewById searches the views below rootView but not rootView itself, so clThumb is
      // a separate ConstraintLayout from the root even though both have that type.
      ConstraintLayout clThumb = ViewBindings.findChildViewById(rootView, id);
      if (clThumb == null) {
        break missingId;
      }

      id = R.id.iv_shadow;
      ImageView ivShadow = ViewBindings.findChildViewById(rootView, id);
      if (ivShadow == null) {
        break missingId;
      }

      id = R.id.iv_thumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      id = R.id.iv_thumb_bg;
      ImageView ivThumbBg = ViewBindings.findChildViewById(rootView, id);
      if (ivThumbBg == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      // The root cast needs a ConstraintLayout at the top of the layout.
      return new SuvViewSlideUnlockBinding((ConstraintLayout) rootView, clThumb, ivShadow, ivThumb,
          ivThumbBg, tvTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
