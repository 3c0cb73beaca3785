/*
 * Wraps the network connection screen, which has a LinearLayout root holding Wi-Fi name and
 * password inputs, their labels, an input hint, a password status icon and two row containers.
 * inflate loads the layout and always ends in bind, which resolves eight children by id in a fixed
 * order. The first child that is missing stops the lookup, and its resource name goes into a
 * NullPointerException. Callers then work only with the public fields and getRoot, and do not call
 * findViewById themselves.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.uispecs.component.edittext.CleanEditText;

public final class CameraActivityConnectNetworkBinding implements ViewBinding {
  /**
   * The root type here is LinearLayout, unlike the RelativeLayout roots of the panel wrappers, and
   * getRoot returns it with that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CleanEditText etWifiName;

  @NonNull
  public final CleanEditText etWifiPassword;

  @NonNull
  public final ImageView ivPasswordStatus;

  @NonNull
  public final RelativeLayout rlWifiLink;

  @NonNull
  public final RelativeLayout rlWifiName;

  @NonNull
  public final TextView tvInputHint;

  @NonNull
  public final TextView tvWifiName;

  @NonNull
  public final TextView tvWifiPassword;

  /**
   * The constructor is private, so instances come only from bind, and bind has already confirmed
   * that every argument is non-null.
   */
  private CameraActivityConnectNetworkBinding(@NonNull LinearLayout rootView,
      @NonNull CleanEditText etWifiName, @NonNull CleanEditText etWifiPassword,
      @NonNull ImageView ivPasswordStatus, @NonNull RelativeLayout rlWifiLink,
      @NonNull RelativeLayout rlWifiName, @NonNull TextView tvInputHint,
      @NonNull TextView tvWifiName, @NonNull TextView tvWifiPassword) {
    this.rootView = rootView;
    this.etWifiName = etWifiName;
    this.etWifiPassword = etWifiPassword;
    this.ivPasswordStatus = ivPasswordStatus;
    this.rlWifiLink = rlWifiLink;
    this.rlWifiName = rlWifiName;
    this.tvInputHint = tvInputHint;
    this.tvWifiName = tvWifiName;
    this.tvWifiPassword = tvWifiPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraActivityConnectNetworkBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container, so the caller must
    // supply them when it attaches the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraActivityConnectNetworkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to generate layout params; attaching happens separately
    // below, and only when asked.
    View root = inflater.inflate(R.layout.camera_activity_connect_network, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraActivityConnectNetworkBinding bind(@NonNull View rootView) {
    // A missing required view breaks out to the error below with its id.
    int id;
    missingId: {
      // Eight lookups run in field order. For example, if only tv_wifi_password is missing, the
      // first seven succeed, id ends as R.id.tv_wifi_password, and the error names that entry.
      id = R.id.et_wifi_name;
      CleanEditText etWifiName = ViewBindings.findChildViewById(rootView, id);
      if (etWifiName == null) {
        break missingId;
      }

      id = R.id.et_wifi_password;
      CleanEditText etWifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (etWifiPassword == null) {
        break missingId;
      }

      id = R.id.iv_password_status;
      ImageView ivPasswordStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivPasswordStatus == null) {
        break missingId;
      }

      id = R.id.rl_wifi_link;
      RelativeLayout rlWifiLink = ViewBindings.findChildViewById(rootView, id);
      if (rlWifiLink == null) {
        break missingId;
      }

      id = R.id.rl_wifi_name;
      RelativeLayout rlWifiName = ViewBindings.findChildViewById(rootView, id);
      if (rlWifiName == null) {
        break missingId;
      }

      id = R.id.tv_input_hint;
      TextView tvInputHint = ViewBindings.findChildViewById(rootView, id);
      if (tvInputHint == null) {
        break missingId;
      }

      id = R.id.tv_wifi_name;
      TextView tvWifiName = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiName == null) {
        break missingId;
      }

      id = R.id.tv_wifi_password;
      TextView tvWifiPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvWifiPassword == null) {
        break missingId;
      }

      // Every lookup passed, so all eight children are non-null as the fields declare, and the
      // root must be a LinearLayout for this cast to succeed.
      return new CameraActivityConnectNetworkBinding((LinearLayout) rootView, etWifiName,
          etWifiPassword, ivPasswordStatus, rlWifiLink, rlWifiName, tvInputHint, tvWifiName,
          tvWifiPassword);
    }
    // This is reached only through a break, so id holds the last value assigned before the break,
    // which is the id of the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
