/*
 * Wraps the normal title item layout, a relative layout with a loading animation view and two text
 * views. inflate builds it and calls bind, which finds the animation and text children by id. The
 * root itself is stored twice, as the private root and as the public mRootView field. bind throws
 * at the first child it cannot find, naming that child.
 */
package com.calverex.smart.activator.search.result.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.calverex.smart.activator.search.result.R;

public final class ActivatorItemDeviceNormalTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView loadingView;

  /**
   * The same object as rootView, not a child found by id.
   */
  @NonNull
  public final RelativeLayout mRootView;

  @NonNull
  public final TextView tvAddAll;

  @NonNull
  public final TextView tvContent;

  private ActivatorItemDeviceNormalTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView loadingView, @NonNull RelativeLayout mRootView,
      @NonNull TextView tvAddAll, @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.mRootView = mRootView;
    this.tvAddAll = tvAddAll;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorItemDeviceNormalTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorItemDeviceNormalTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The addView below attaches when asked and
    // requires a non-null parent in that case.
    View root = inflater.inflate(R.layout.activator_item_device_normal_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorItemDeviceNormalTitleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // id keeps the last value assigned, so after a break it names the first missing child, e.g.
    // tvAddAll when loadingView is present but tvAddAll is absent.
    missingId: {
      id = R.id.loadingView;
      LottieAnimationView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // Cast from the root, not found by lookup, so the missing-view check does not apply to it. A
      // non-RelativeLayout root throws ClassCastException here.
      RelativeLayout mRootView = (RelativeLayout) rootView;

      id = R.id.tvAddAll;
      TextView tvAddAll = ViewBindings.findChildViewById(rootView, id);
      if (tvAddAll == null) {
        break missingId;
      }

      id = R.id.tvContent;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      return new ActivatorItemDeviceNormalTitleBinding((RelativeLayout) rootView, loadingView,
          mRootView, tvAddAll, tvContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
