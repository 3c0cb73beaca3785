/*
 * Binds the large PTZ control dialog layout: a PTZControlView plus an included title section
 * wrapped in its own CameraDialogCameraTitleBinding, under a LinearLayout root. bind resolves both
 * by id and throws, naming the first one missing.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.uiview.view.PTZControlView;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraDialogPtzControlBigBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PTZControlView ptzControl;

  /**
   * A nested binding rather than a raw view; it is built from the view with id ptz_title_layout.
   */
  @NonNull
  public final CameraDialogCameraTitleBinding ptzTitleLayout;

  private CameraDialogPtzControlBigBinding(@NonNull LinearLayout rootView,
      @NonNull PTZControlView ptzControl,
      @NonNull CameraDialogCameraTitleBinding ptzTitleLayout) {
    this.rootView = rootView;
    this.ptzControl = ptzControl;
    this.ptzTitleLayout = ptzTitleLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraDialogPtzControlBigBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraDialogPtzControlBigBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching happens through addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.camera_dialog_ptz_control_big, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraDialogPtzControlBigBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ptz_control;
      PTZControlView ptzControl = ViewBindings.findChildViewById(rootView, id);
      if (ptzControl == null) {
        break missingId;
      }

      id = R.id.ptz_title_layout;
      // Looked up as a plain View because only its presence is checked here; its own children are
      // resolved by CameraDialogCameraTitleBinding.bind.
      View ptzTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (ptzTitleLayout == null) {
        break missingId;
      }
      // Runs only after the title view is found, so the missing-id path below never covers
      // anything raised inside this nested bind.
      CameraDialogCameraTitleBinding binding_ptzTitleLayout = CameraDialogCameraTitleBinding.bind(ptzTitleLayout);

      return new CameraDialogPtzControlBigBinding((LinearLayout) rootView, ptzControl,
          binding_ptzTitleLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
