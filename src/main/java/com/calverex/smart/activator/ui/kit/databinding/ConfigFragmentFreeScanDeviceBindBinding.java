/*
 * Binds the config_fragment_free_scan_device_bind layout, whose root is a CardView. It exposes a
 * CircleProgressView, a close icon with its LinearLayout container, and three text views. Both
 * inflate overloads delegate to bind, which looks up the six children in order. bind returns a
 * binding only when all six are found; otherwise it throws, naming the first missing ID.
 */
package com.calverex.smart.activator.ui.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.ui.kit.R;
import com.calverex.smart.uispecs.component.circleprogress.CircleProgressView;

public final class ConfigFragmentFreeScanDeviceBindBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final CircleProgressView circleView;

  @NonNull
  public final ImageView ivConfigClose;

  @NonNull
  public final LinearLayout llConfigClose;

  @NonNull
  public final TextView tvBindSuccess;

  @NonNull
  public final TextView tvDevFind;

  @NonNull
  public final TextView tvDeviceInit;

  /**
   * Private, so every instance comes from bind and holds six non-null views.
   */
  private ConfigFragmentFreeScanDeviceBindBinding(@NonNull CardView rootView,
      @NonNull CircleProgressView circleView, @NonNull ImageView ivConfigClose,
      @NonNull LinearLayout llConfigClose, @NonNull TextView tvBindSuccess,
      @NonNull TextView tvDevFind, @NonNull TextView tvDeviceInit) {
    this.rootView = rootView;
    this.circleView = circleView;
    this.ivConfigClose = ivConfigClose;
    this.llConfigClose = llConfigClose;
    this.tvBindSuccess = tvBindSuccess;
    this.tvDevFind = tvDevFind;
    this.tvDeviceInit = tvDeviceInit;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigFragmentFreeScanDeviceBindBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root is returned unattached and its layout parameters
    // are not resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigFragmentFreeScanDeviceBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only for the root's layout parameters. Attaching happens
    // through addView so that bind still receives the inflated CardView.
    View root = inflater.inflate(R.layout.config_fragment_free_scan_device_bind, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigFragmentFreeScanDeviceBindBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id tracks the lookup in progress. If circleView through tv_bind_success are found but
    // tv_dev_find is not, the break leaves id at tv_dev_find and the message names it.
    missingId: {
      id = R.id.circleView;
      // findChildViewById returns the view typed as the local variable. A view under this ID that
      // is not a CircleProgressView would fail when the value is assigned.
      CircleProgressView circleView = ViewBindings.findChildViewById(rootView, id);
      if (circleView == null) {
        break missingId;
      }

      id = R.id.iv_config_close;
      ImageView ivConfigClose = ViewBindings.findChildViewById(rootView, id);
      if (ivConfigClose == null) {
        break missingId;
      }

      id = R.id.ll_config_close;
      LinearLayout llConfigClose = ViewBindings.findChildViewById(rootView, id);
      if (llConfigClose == null) {
        break missingId;
      }

      id = R.id.tv_bind_success;
      TextView tvBindSuccess = ViewBindings.findChildViewById(rootView, id);
      if (tvBindSuccess == null) {
        break missingId;
      }

      id = R.id.tv_dev_find;
      TextView tvDevFind = ViewBindings.findChildViewById(rootView, id);
      if (tvDevFind == null) {
        break missingId;
      }

      id = R.id.tv_device_init;
      TextView tvDeviceInit = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceInit == null) {
        break missingId;
      }

      // The root must be a CardView; any other root type fails here with a ClassCastException.
      return new ConfigFragmentFreeScanDeviceBindBinding((CardView) rootView, circleView,
          ivConfigClose, llConfigClose, tvBindSuccess, tvDevFind, tvDeviceInit);
    }
    // Converts the failing numeric ID into its package:id/entry name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
