/*
 * Binds the item_wifi_freq_refresh layout, whose root is a FrameLayout, to a refresh icon, a
 * LinearLayout, and a text view. inflate produces the view tree and delegates to bind. bind finds
 * each child in order and either builds the binding through the private constructor or throws,
 * naming the first ID that is absent.
 */
package com.calverex.smart.activator.input.wifi.databinding;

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

import com.calverex.smart.activator.input.wifi.R;

public final class ItemWifiFreqRefreshBinding implements ViewBinding {
  /**
   * FrameLayout root of the item, returned by getRoot with the same reference each time.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final LinearLayout llRefresh;

  @NonNull
  public final TextView tvRefresh;

  /**
   * Called only from bind once all three lookups are non-null.
   */
  private ItemWifiFreqRefreshBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivRefresh,
      @NonNull LinearLayout llRefresh, @NonNull TextView tvRefresh) {
    this.rootView = rootView;
    this.ivRefresh = ivRefresh;
    this.llRefresh = llRefresh;
    this.tvRefresh = tvRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWifiFreqRefreshBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so nothing is attached and no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWifiFreqRefreshBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and added to parent only on request. In that case parent
    // must be non-null for addView.
    View root = inflater.inflate(R.layout.item_wifi_freq_refresh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWifiFreqRefreshBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out and report its ID.
    int id;
    // Because lookups stop at the first miss, a layout without ll_refresh reports ll_refresh, and
    // tv_refresh is never searched.
    missingId: {
      id = R.id.iv_refresh;
      ImageView ivRefresh = ViewBindings.findChildViewById(rootView, id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.ll_refresh;
      LinearLayout llRefresh = ViewBindings.findChildViewById(rootView, id);
      if (llRefresh == null) {
        break missingId;
      }

      id = R.id.tv_refresh;
      TextView tvRefresh = ViewBindings.findChildViewById(rootView, id);
      if (tvRefresh == null) {
        break missingId;
      }

      // The FrameLayout cast happens after the children are found, so a root of another type
      // throws ClassCastException only at this step.
      return new ItemWifiFreqRefreshBinding((FrameLayout) rootView, ivRefresh, llRefresh,
          tvRefresh);
    }
    // The failed ID is turned into its package:type/entry name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
