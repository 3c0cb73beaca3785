/*
 * Wraps a single-control layout holding a TouchSeekBar under a LinearLayout root. inflate builds
 * the view and calls bind, which finds the seek bar by R.id.camera_ring_volume_seekBar and builds
 * the holder, or throws a NullPointerException naming that ID if it is absent.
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

import com.calverex.smart.camera.uiview.seekbar.TouchSeekBar;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraNewuiRecycleItemSeekBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TouchSeekBar cameraRingVolumeSeekBar;

  private CameraNewuiRecycleItemSeekBarBinding(@NonNull LinearLayout rootView,
      @NonNull TouchSeekBar cameraRingVolumeSeekBar) {
    this.rootView = rootView;
    this.cameraRingVolumeSeekBar = cameraRingVolumeSeekBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraNewuiRecycleItemSeekBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraNewuiRecycleItemSeekBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the row rather than parent because attach is false; a true
    // attachToParent then calls addView on parent, which must be non-null.
    View root = inflater.inflate(R.layout.camera_newui_recycle_item_seek_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraNewuiRecycleItemSeekBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the only required child, so it is the only ID the error path can report.
      id = R.id.camera_ring_volume_seekBar;
      TouchSeekBar cameraRingVolumeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (cameraRingVolumeSeekBar == null) {
        break missingId;
      }

      // Requires the layout's root to be a LinearLayout.
      return new CameraNewuiRecycleItemSeekBarBinding((LinearLayout) rootView,
          cameraRingVolumeSeekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
