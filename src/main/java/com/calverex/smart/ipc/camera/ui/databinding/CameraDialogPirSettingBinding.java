/*
 * Gives typed access to the PIR setting dialog layout: a cancel button, a NumberPicker and a title
 * TextView under a ConstraintLayout root. inflate builds the view tree and calls bind. bind looks
 * up the three children by id and throws if any is missing, so a returned binding never has a null
 * field.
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

public final class CameraDialogPirSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnCancelPir;

  @NonNull
  public final NumberPicker npPir;

  @NonNull
  public final TextView tvPirTitle;

  private CameraDialogPirSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnCancelPir, @NonNull NumberPicker npPir, @NonNull TextView tvPirTitle) {
    this.rootView = rootView;
    this.btnCancelPir = btnCancelPir;
    this.npPir = npPir;
    this.tvPirTitle = tvPirTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraDialogPirSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraDialogPirSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params here; the optional addView below does the attaching,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.camera_dialog_pir_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraDialogPirSettingBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so the exit path can name the missing view; lookups run in the
    // order cancel button, picker, title, and the first null stops the rest.
    missingId: {
      id = R.id.btn_cancel_pir;
      Button btnCancelPir = ViewBindings.findChildViewById(rootView, id);
      if (btnCancelPir == null) {
        break missingId;
      }

      id = R.id.np_pir;
      NumberPicker npPir = ViewBindings.findChildViewById(rootView, id);
      if (npPir == null) {
        break missingId;
      }

      id = R.id.tv_pir_title;
      TextView tvPirTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPirTitle == null) {
        break missingId;
      }

      return new CameraDialogPirSettingBinding((ConstraintLayout) rootView, btnCancelPir, npPir,
          tvPirTitle);
    }
    // If, say, tv_pir_title is absent while the other two exist, id still holds R.id.tv_pir_title
    // here, and its resource name goes into the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
