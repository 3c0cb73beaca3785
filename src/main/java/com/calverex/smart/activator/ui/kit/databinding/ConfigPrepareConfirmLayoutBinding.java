/*
 * Binds the config_prepare_confirm_layout layout, whose root is a CardView. It exposes a
 * LoadingButton, a device icon, a close icon and a device-name text. The inflate overloads inflate
 * the root and hand it to bind. bind looks up the four children in order and returns a binding
 * only when all of them are present; otherwise it throws, naming the first absent ID.
 */
package com.calverex.smart.activator.ui.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.ui.kit.R;
import com.calverex.smart.uispecs.component.loadingButton.LoadingButton;

public final class ConfigPrepareConfirmLayoutBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final LoadingButton confirmNext;

  @NonNull
  public final ImageView deviceIconView;

  @NonNull
  public final ImageView ivPrepareClose;

  @NonNull
  public final TextView tvDeviceNameView;

  /**
   * Private, so every instance comes from bind, with all four views already confirmed non-null.
   */
  private ConfigPrepareConfirmLayoutBinding(@NonNull CardView rootView,
      @NonNull LoadingButton confirmNext, @NonNull ImageView deviceIconView,
      @NonNull ImageView ivPrepareClose, @NonNull TextView tvDeviceNameView) {
    this.rootView = rootView;
    this.confirmNext = confirmNext;
    this.deviceIconView = deviceIconView;
    this.ivPrepareClose = ivPrepareClose;
    this.tvDeviceNameView = tvDeviceNameView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigPrepareConfirmLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConfigPrepareConfirmLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters only. Attaching is left to addView so that the
    // returned root, not the parent, is bound.
    View root = inflater.inflate(R.layout.config_prepare_confirm_layout, parent, false);
    // If attachToParent is true, parent must be non-null, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConfigPrepareConfirmLayoutBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // id is updated before each lookup. If confirm_next and device_icon_view are found but
    // iv_prepare_close is not, the break leaves id at iv_prepare_close and the exception names it.
    missingId: {
      id = R.id.confirm_next;
      // The view under confirm_next is expected to be a LoadingButton; a different type would fail
      // when it is assigned here.
      LoadingButton confirmNext = ViewBindings.findChildViewById(rootView, id);
      if (confirmNext == null) {
        break missingId;
      }

      id = R.id.device_icon_view;
      ImageView deviceIconView = ViewBindings.findChildViewById(rootView, id);
      if (deviceIconView == null) {
        break missingId;
      }

      id = R.id.iv_prepare_close;
      ImageView ivPrepareClose = ViewBindings.findChildViewById(rootView, id);
      if (ivPrepareClose == null) {
        break missingId;
      }

      id = R.id.tv_device_name_view;
      TextView tvDeviceNameView = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceNameView == null) {
        break missingId;
      }

      // The root must be a CardView, or this cast throws a ClassCastException.
      return new ConfigPrepareConfirmLayoutBinding((CardView) rootView, confirmNext, deviceIconView,
          ivPrepareClose, tvDeviceNameView);
    }
    // Turns the failing numeric ID into its package:id/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
