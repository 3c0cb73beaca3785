/*
 * Wraps a second seek-bar layout that also exposes one TouchSeekBar under a LinearLayout root. It
 * looks up the same ID, camera_ring_volume_seekBar, but inflates its own layout resource, so the
 * two holders differ only in the layout they inflate. bind resolves the single child or throws a
 * NullPointerException with its resource name.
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

public final class CameraNewuiRecycleItemSeekBarSubBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TouchSeekBar cameraRingVolumeSeekBar;

  private CameraNewuiRecycleItemSeekBarSubBinding(@NonNull LinearLayout rootView,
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
  public static CameraNewuiRecycleItemSeekBarSubBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraNewuiRecycleItemSeekBarSubBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach false keeps the returned view as the row; attaching afterwards requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.camera_newui_recycle_item_seek_bar_sub, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraNewuiRecycleItemSeekBarSubBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookup goes through rootView, so bind also works on a view inflated elsewhere from this
      // layout.
      id = R.id.camera_ring_volume_seekBar;
      TouchSeekBar cameraRingVolumeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (cameraRingVolumeSeekBar == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if rootView is not a LinearLayout.
      return new CameraNewuiRecycleItemSeekBarSubBinding((LinearLayout) rootView,
          cameraRingVolumeSeekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
