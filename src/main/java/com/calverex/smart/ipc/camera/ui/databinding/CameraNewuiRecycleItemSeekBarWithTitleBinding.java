/*
 * Wraps a layout containing one CameraSeekBarWithTitleLayout under a LinearLayout root, exposing
 * it as cameraSeekbarWithTitle. inflate builds the view and calls bind, which finds that child by
 * ID and constructs the holder, or throws a NullPointerException naming the missing ID.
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

import com.calverex.smart.camera.uiview.view.CameraSeekBarWithTitleLayout;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraNewuiRecycleItemSeekBarWithTitleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The view found under this ID must be a CameraSeekBarWithTitleLayout, or the assignment in bind
   * fails with ClassCastException.
   */
  @NonNull
  public final CameraSeekBarWithTitleLayout cameraSeekbarWithTitle;

  private CameraNewuiRecycleItemSeekBarWithTitleBinding(@NonNull LinearLayout rootView,
      @NonNull CameraSeekBarWithTitleLayout cameraSeekbarWithTitle) {
    this.rootView = rootView;
    this.cameraSeekbarWithTitle = cameraSeekbarWithTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraNewuiRecycleItemSeekBarWithTitleBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraNewuiRecycleItemSeekBarWithTitleBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only; because attach is false the row itself is returned
    // and passed to bind.
    View root = inflater.inflate(R.layout.camera_newui_recycle_item_seek_bar_with_title, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and needs parent to be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraNewuiRecycleItemSeekBarWithTitleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.camera_seekbar_with_title;
      CameraSeekBarWithTitleLayout cameraSeekbarWithTitle = ViewBindings.findChildViewById(rootView, id);
      if (cameraSeekbarWithTitle == null) {
        break missingId;
      }

      return new CameraNewuiRecycleItemSeekBarWithTitleBinding((LinearLayout) rootView,
          cameraSeekbarWithTitle);
    }
    // id still holds R.id.camera_seekbar_with_title here, the only ID this bind can report.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
