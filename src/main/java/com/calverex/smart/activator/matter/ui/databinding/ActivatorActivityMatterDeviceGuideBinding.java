/*
 * Binds the views of the Matter device guide layout: back and failure images, a Lottie animation,
 * an info list and two search texts. The root is a LinearLayout. inflate creates the layout from
 * R.layout.activator_activity_matter_device_guide and passes the root to bind. bind resolves all
 * six children by id, in declaration order, before building the object. A layout without any one
 * of them makes bind throw rather than return a partly filled binding.
 */
package com.calverex.smart.activator.matter.ui.databinding;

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
import com.calverex.smart.activator.matter.ui.R;

/**
 * Every field is final and set once in the private constructor, so an instance either holds all
 * views or is never created.
 */
public final class ActivatorActivityMatterDeviceGuideBinding implements ViewBinding {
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

  @NonNull
  public final TextView tvSearchInfo;

  private ActivatorActivityMatterDeviceGuideBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivBack, @NonNull ImageView ivFailure,
      @NonNull LottieAnimationView lottieAnimator, @NonNull RecyclerView rvInfo,
      @NonNull TextView tvSearchContent, @NonNull TextView tvSearchInfo) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivFailure = ivFailure;
    this.lottieAnimator = lottieAnimator;
    this.rvInfo = rvInfo;
    this.tvSearchContent = tvSearchContent;
    this.tvSearchInfo = tvSearchInfo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorActivityMatterDeviceGuideBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shortcut for an unattached root: null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorActivityMatterDeviceGuideBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root. The explicit addView below does
    // the attaching, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activator_activity_matter_device_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorActivityMatterDeviceGuideBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in order: iv_back, iv_failure, lottieAnimator, rvInfo, tvSearchContent,
    // tvSearchInfo. The first one missing stops the sequence.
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
      // The view found under this id must be a LottieAnimationView. The typed find call relies on
      // that type matching.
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

      id = R.id.tvSearchInfo;
      TextView tvSearchInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchInfo == null) {
        break missingId;
      }

      // Reached only when all six lookups succeed. The cast requires the given root to be a
      // LinearLayout.
      return new ActivatorActivityMatterDeviceGuideBinding((LinearLayout) rootView, ivBack,
          ivFailure, lottieAnimator, rvInfo, tvSearchContent, tvSearchInfo);
    }
    // Only reached through a break, with id holding the first absent view. Its resource name is
    // put into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
