/*
 * Binds a chime runtime dialog layout with a confirm button, a platform NumberPicker and a title
 * on a ConstraintLayout root. inflate creates the tree and bind finds the three children in order.
 * bind builds the binding only when all three are found; otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraDialogChimeRuntimeSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnConfirmChimeRuntime;

  /**
   * This field's type is android.widget.NumberPicker, not the uispecs NumberPicker used by
   * CameraCloudCruiseTimepickerBinding, so the view in the layout must be the platform class or a
   * subclass of it for the lookup result to fit.
   */
  @NonNull
  public final NumberPicker npChimeRuntime;

  @NonNull
  public final TextView tvChimeRuntimeTitle;

  private CameraDialogChimeRuntimeSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnConfirmChimeRuntime, @NonNull NumberPicker npChimeRuntime,
      @NonNull TextView tvChimeRuntimeTitle) {
    this.rootView = rootView;
    this.btnConfirmChimeRuntime = btnConfirmChimeRuntime;
    this.npChimeRuntime = npChimeRuntime;
    this.tvChimeRuntimeTitle = tvChimeRuntimeTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraDialogChimeRuntimeSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraDialogChimeRuntimeSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the dialog root rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.camera_dialog_chime_runtime_setting, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraDialogChimeRuntimeSettingBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing leaves the block with its id.
    int id;
    missingId: {
      // The button is checked first; if it and the picker are both missing, the message names
      // btn_confirm_chime_runtime.
      id = R.id.btn_confirm_chime_runtime;
      Button btnConfirmChimeRuntime = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirmChimeRuntime == null) {
        break missingId;
      }

      id = R.id.np_chime_runtime;
      NumberPicker npChimeRuntime = ViewBindings.findChildViewById(rootView, id);
      if (npChimeRuntime == null) {
        break missingId;
      }

      id = R.id.tv_chime_runtime_title;
      TextView tvChimeRuntimeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvChimeRuntimeTitle == null) {
        break missingId;
      }

      // The cast requires the dialog root to be a ConstraintLayout.
      return new CameraDialogChimeRuntimeSettingBinding((ConstraintLayout) rootView,
          btnConfirmChimeRuntime, npChimeRuntime, tvChimeRuntimeTitle);
    }
    // id still holds the failed lookup's id here, and getResourceName turns it into text for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
