/*
 * Binds one config_item_free_device row: a Lottie animator, a scan image, and text views for a
 * count and a scan name under a RelativeLayout root. inflate inflates the row detached and passes
 * its root to bind. bind must find all four children by id and otherwise throws
 * NullPointerException naming the first missing one.
 */
package com.calverex.smart.activator.panel.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.calverex.smart.activator.panel.search.R;

public final class ConfigItemFreeDeviceBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView configLottieAnimator;

  @NonNull
  public final ImageView configScanImg;

  @NonNull
  public final TextView tvConfigCount;

  @NonNull
  public final TextView tvConfigScanName;

  /**
   * Private, so instances exist only after bind has found all four children.
   */
  private ConfigItemFreeDeviceBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView configLottieAnimator, @NonNull ImageView configScanImg,
      @NonNull TextView tvConfigCount, @NonNull TextView tvConfigScanName) {
    this.rootView = rootView;
    this.configLottieAnimator = configLottieAnimator;
    this.configScanImg = configScanImg;
    this.tvConfigCount = tvConfigCount;
    this.tvConfigScanName = tvConfigScanName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigItemFreeDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut with no parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigItemFreeDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflate call always passes false for attach, so root is the row. A given parent only
    // supplies layout params.
    View root = inflater.inflate(R.layout.config_item_free_device, parent, false);
    // Requires a non-null parent when true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigItemFreeDeviceBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id names the missing view.
    int id;
    // A break reaches the throw below with id set to the missing view.
    missingId: {
      // The Lottie view is checked first, so a row without it is reported under
      // config_lottieAnimator even if other children are also absent.
      id = R.id.config_lottieAnimator;
      LottieAnimationView configLottieAnimator = ViewBindings.findChildViewById(rootView, id);
      if (configLottieAnimator == null) {
        break missingId;
      }

      id = R.id.config_scan_img;
      ImageView configScanImg = ViewBindings.findChildViewById(rootView, id);
      if (configScanImg == null) {
        break missingId;
      }

      id = R.id.tv_config_count;
      TextView tvConfigCount = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigCount == null) {
        break missingId;
      }

      id = R.id.tv_config_scan_name;
      TextView tvConfigScanName = ViewBindings.findChildViewById(rootView, id);
      if (tvConfigScanName == null) {
        break missingId;
      }

      // The root is cast unchecked. A root of another type throws ClassCastException.
      return new ConfigItemFreeDeviceBinding((RelativeLayout) rootView, configLottieAnimator,
          configScanImg, tvConfigCount, tvConfigScanName);
    }
    // getResourceName turns id into a readable package:type/entry name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
