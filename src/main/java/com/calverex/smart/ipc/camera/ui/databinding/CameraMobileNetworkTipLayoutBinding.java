/*
 * Exposes the camera_mobile_network_tip_layout layout: a RelativeLayout root with the
 * camera_network_tip TextView and the camera_network_tip_close ImageView. Callers inflate it, or
 * bind an existing view, and reach both children through final fields. bind refuses to build a
 * binding unless both are found.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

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

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraMobileNetworkTipLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView cameraNetworkTip;

  @NonNull
  public final ImageView cameraNetworkTipClose;

  private CameraMobileNetworkTipLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView cameraNetworkTip, @NonNull ImageView cameraNetworkTipClose) {
    this.rootView = rootView;
    this.cameraNetworkTip = cameraNetworkTip;
    this.cameraNetworkTipClose = cameraNetworkTipClose;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraMobileNetworkTipLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraMobileNetworkTipLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false and adding afterwards keeps the root's layout params from parent
    // while letting this method decide on attaching.
    View root = inflater.inflate(R.layout.camera_mobile_network_tip_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraMobileNetworkTipLayoutBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its ID below.
    int id;
    missingId: {
      // camera_network_tip is checked first, so when both children are missing the error names it
      // and camera_network_tip_close is not looked up.
      id = R.id.camera_network_tip;
      TextView cameraNetworkTip = ViewBindings.findChildViewById(rootView, id);
      if (cameraNetworkTip == null) {
        break missingId;
      }

      id = R.id.camera_network_tip_close;
      ImageView cameraNetworkTipClose = ViewBindings.findChildViewById(rootView, id);
      if (cameraNetworkTipClose == null) {
        break missingId;
      }

      // Reached only when both lookups succeed. The RelativeLayout cast throws ClassCastException
      // if bind is handed a root of another type.
      return new CameraMobileNetworkTipLayoutBinding((RelativeLayout) rootView, cameraNetworkTip,
          cameraNetworkTipClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
