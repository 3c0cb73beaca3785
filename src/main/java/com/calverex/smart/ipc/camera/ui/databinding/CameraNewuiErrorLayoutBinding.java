/*
 * Binds the error layout, whose LinearLayout root holds two TextViews, tvError and tvLoadingErr.
 * The inflate overloads create the tree from camera_newui_error_layout and delegate to bind. bind
 * finds both text views by id or throws, naming the first one missing.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraNewuiErrorLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvLoadingErr;

  private CameraNewuiErrorLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView tvError,
      @NonNull TextView tvLoadingErr) {
    this.rootView = rootView;
    this.tvError = tvError;
    this.tvLoadingErr = tvLoadingErr;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraNewuiErrorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraNewuiErrorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done with addView rather than by the inflater, so the binding's root is the
    // inflated layout even when it is added to parent.
    View root = inflater.inflate(R.layout.camera_newui_error_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraNewuiErrorLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup, so after a break it holds the missing view's id. If
    // tv_error is present but tv_loading_err is absent, the message names tv_loading_err. A root
    // that is not a LinearLayout fails at the cast with ClassCastException, but only after both
    // lookups succeed.
    missingId: {
      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_loading_err;
      TextView tvLoadingErr = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingErr == null) {
        break missingId;
      }

      return new CameraNewuiErrorLayoutBinding((LinearLayout) rootView, tvError, tvLoadingErr);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
