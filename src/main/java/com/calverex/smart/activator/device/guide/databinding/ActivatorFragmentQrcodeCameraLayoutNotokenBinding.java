/*
 * Binds the QR-code no-token layout, whose FrameLayout root holds a refresh row and a message
 * text. bind requires ll_refresh and tv_no_token and throws if either is absent. iv_refresh is
 * optional and may be stored as null.
 */
package com.calverex.smart.activator.device.guide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.device.guide.R;

public final class ActivatorFragmentQrcodeCameraLayoutNotokenBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This field is null whenever the inflated tree lacks iv_refresh, because bind accepts it
   * unchecked.
   */
  @Nullable
  public final ImageView ivRefresh;

  @NonNull
  public final LinearLayout llRefresh;

  @NonNull
  public final TextView tvNoToken;

  private ActivatorFragmentQrcodeCameraLayoutNotokenBinding(@NonNull FrameLayout rootView,
      @Nullable ImageView ivRefresh, @NonNull LinearLayout llRefresh, @NonNull TextView tvNoToken) {
    this.rootView = rootView;
    this.ivRefresh = ivRefresh;
    this.llRefresh = llRefresh;
    this.tvNoToken = tvNoToken;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorFragmentQrcodeCameraLayoutNotokenBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorFragmentQrcodeCameraLayoutNotokenBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, and any parent only provides the root's layout params.
    View root = inflater.inflate(R.layout.activator_fragment_qrcode_camera_layout_notoken, parent, false);
    // A true attachToParent with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorFragmentQrcodeCameraLayoutNotokenBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_refresh;
      // A missing iv_refresh does not break out, so id is overwritten by the next lookup and can
      // never name this view in the error.
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);

      id = R.id.ll_refresh;
      LinearLayout llRefresh = ViewBindings.findChildViewById(rootView, id);
      if (llRefresh == null) {
        break missingId;
      }

      id = R.id.tv_no_token;
      TextView tvNoToken = ViewBindings.findChildViewById(rootView, id);
      if (tvNoToken == null) {
        break missingId;
      }

      // A root that is not a FrameLayout makes this cast throw ClassCastException.
      return new ActivatorFragmentQrcodeCameraLayoutNotokenBinding((FrameLayout) rootView, ivRefresh,
          llRefresh, tvNoToken);
    }
    // The resource name of the first missing required view goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
