/*
 * Binds the item_wifi_freq_type layout, whose root is a LinearLayout, to an image view and a title
 * text view. Both inflate overloads finish in bind. bind looks up the two children in order and
 * throws, naming the first absent ID, unless both are found.
 */
package com.calverex.smart.activator.input.wifi.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.input.wifi.R;

public final class ItemWifiFreqTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRefreshWifi;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private; bind is the only path here, so both fields always refer to views that were found.
   */
  private ItemWifiFreqTypeBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRefreshWifi,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivRefreshWifi = ivRefreshWifi;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWifiFreqTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWifiFreqTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches. If attachToParent is true, the root is added through addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_wifi_freq_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWifiFreqTypeBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its ID.
    int id;
    // For example, if iv_refresh_wifi is present but tv_title is missing, id ends as R.id.tv_title
    // and the exception names tv_title.
    missingId: {
      id = R.id.iv_refresh_wifi;
      ImageView ivRefreshWifi = ViewBindings.findChildViewById(rootView, id);
      if (ivRefreshWifi == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast needs the root passed in to be a LinearLayout, and it is only checked after both
      // children resolve.
      return new ItemWifiFreqTypeBinding((LinearLayout) rootView, ivRefreshWifi, tvTitle);
    }
    // getResourceName gives the failed ID's package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
