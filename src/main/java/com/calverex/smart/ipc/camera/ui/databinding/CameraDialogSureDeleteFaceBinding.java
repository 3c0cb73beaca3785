/*
 * Gives typed access to the face-deletion confirmation dialog layout, holding two TextViews and
 * its LinearLayout root. inflate creates the tree and passes it to bind. bind finds the confirm
 * text and then the warning text by id, and throws naming the first that is missing.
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

public final class CameraDialogSureDeleteFaceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCameraAffirmDelete;

  @NonNull
  public final TextView tvCameraConcealDeleteWarning;

  private CameraDialogSureDeleteFaceBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvCameraAffirmDelete, @NonNull TextView tvCameraConcealDeleteWarning) {
    this.rootView = rootView;
    this.tvCameraAffirmDelete = tvCameraAffirmDelete;
    this.tvCameraConcealDeleteWarning = tvCameraConcealDeleteWarning;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraDialogSureDeleteFaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraDialogSureDeleteFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the inflater can build layout params for the root; the addView
    // below attaches it, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.camera_dialog_sure_delete_face, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraDialogSureDeleteFaceBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block keeps id pointing at the view being sought; a break lands on the exception
    // path with that id still set.
    missingId: {
      id = R.id.tv_camera_affirm_delete;
      TextView tvCameraAffirmDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraAffirmDelete == null) {
        break missingId;
      }

      id = R.id.tv_camera_conceal_delete_warning;
      TextView tvCameraConcealDeleteWarning = ViewBindings.findChildViewById(rootView, id);
      if (tvCameraConcealDeleteWarning == null) {
        break missingId;
      }

      return new CameraDialogSureDeleteFaceBinding((LinearLayout) rootView, tvCameraAffirmDelete,
          tvCameraConcealDeleteWarning);
    }
    // For example, with tv_camera_affirm_delete absent, the warning text is never looked up and
    // the message names the resource of tv_camera_affirm_delete.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
