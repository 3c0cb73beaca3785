/*
 * Binds the activator_activity_zigbee_installcode_guide layout, holding a LinearLayout root plus
 * two ImageViews, a Lottie animation view, a RecyclerView and a TextView. inflate creates the tree
 * and calls bind, which resolves each child by id in declaration order. It either builds the
 * holder or throws for the first id it cannot find. Fields are final and set once in the private
 * constructor, so a binding refers to the views of the one tree passed to bind.
 */
package com.calverex.smart.activator.device.guide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.calverex.smart.activator.device.guide.R;

public final class ActivatorActivityZigbeeInstallcodeGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivFailure;

  @NonNull
  public final LottieAnimationView lottieAnimator;

  @NonNull
  public final RecyclerView rvInfo;

  @NonNull
  public final TextView tvSearchContent;

  private ActivatorActivityZigbeeInstallcodeGuideBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivFailure,
      @NonNull LottieAnimationView lottieAnimator, @NonNull RecyclerView rvInfo,
      @NonNull TextView tvSearchContent) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivFailure = ivFailure;
    this.lottieAnimator = lottieAnimator;
    this.rvInfo = rvInfo;
    this.tvSearchContent = tvSearchContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorActivityZigbeeInstallcodeGuideBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorActivityZigbeeInstallcodeGuideBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params suited to that
    // parent. The manual addView then requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activator_activity_zigbee_installcode_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorActivityZigbeeInstallcodeGuideBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup jumps past the return, and since id was assigned just before the lookup,
    // the error names that view. For example, a tree lacking only rvInfo yields a message ending
    // in the resource name of R.id.rvInfo.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_failure;
      ImageView ivFailure = ViewBindings.findChildViewById(rootView, id);
      if (ivFailure == null) {
        break missingId;
      }

      id = R.id.lottieAnimator;
      LottieAnimationView lottieAnimator = ViewBindings.findChildViewById(rootView, id);
      if (lottieAnimator == null) {
        break missingId;
      }

      id = R.id.rvInfo;
      RecyclerView rvInfo = ViewBindings.findChildViewById(rootView, id);
      if (rvInfo == null) {
        break missingId;
      }

      id = R.id.tvSearchContent;
      TextView tvSearchContent = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchContent == null) {
        break missingId;
      }

      // The root cast happens only after all five lookups succeed, so a root of another type
      // surfaces as ClassCastException rather than as a missing-view error.
      return new ActivatorActivityZigbeeInstallcodeGuideBinding((LinearLayout) rootView, ivBack,
          ivFailure, lottieAnimator, rvInfo, tvSearchContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
