/*
 * Binds a progress layout that pairs a CircularProgressBar with a cancel text on a LinearLayout
 * root. inflate creates the tree and bind finds both children. bind returns a binding only when
 * both exist; otherwise it throws a NullPointerException that names the first missing id.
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

import com.calverex.smart.camera.panelimpl.dialog.view.CircularProgressBar;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraCloudProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CircularProgressBar circleView;

  @NonNull
  public final TextView tvCancel;

  private CameraCloudProgressBinding(@NonNull LinearLayout rootView,
      @NonNull CircularProgressBar circleView, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.circleView = circleView;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraCloudProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraCloudProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root instead of the parent, which is the view bind must
    // search.
    View root = inflater.inflate(R.layout.camera_cloud_progress, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraCloudProgressBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing leaves the block with its id.
    int id;
    missingId: {
      // The lookup uses R.id.circleView, so the layout's id for the progress bar must keep exactly
      // that name for this reference to resolve.
      id = R.id.circleView;
      CircularProgressBar circleView = ViewBindings.findChildViewById(rootView, id);
      if (circleView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new CameraCloudProgressBinding((LinearLayout) rootView, circleView, tvCancel);
    }
    // If circleView is absent it is reported first and tv_cancel is never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
