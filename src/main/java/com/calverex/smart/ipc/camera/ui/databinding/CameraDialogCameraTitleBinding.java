/*
 * Binds a title layout with no required children. The LinearLayout root is the only named view, so
 * bind just checks for null and casts; it does no lookups and never reports a missing id.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraDialogCameraTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This is the same object as rootView, because the title id is on the layout root itself.
   */
  @NonNull
  public final LinearLayout lvDialogCameraPtzTitle;

  private CameraDialogCameraTitleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lvDialogCameraPtzTitle) {
    this.rootView = rootView;
    this.lvDialogCameraPtzTitle = lvDialogCameraPtzTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraDialogCameraTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraDialogCameraTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the inflated root rather than the parent, so bind gets the
    // LinearLayout it casts.
    View root = inflater.inflate(R.layout.camera_dialog_camera_title, parent, false);
    // A true flag requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraDialogCameraTitleBinding bind(@NonNull View rootView) {
    // Casting null would succeed and yield a binding with null fields, so this check is what
    // rejects a null root, with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the layout root is not a LinearLayout.
    LinearLayout lvDialogCameraPtzTitle = (LinearLayout) rootView;

    return new CameraDialogCameraTitleBinding((LinearLayout) rootView, lvDialogCameraPtzTitle);
  }
}
