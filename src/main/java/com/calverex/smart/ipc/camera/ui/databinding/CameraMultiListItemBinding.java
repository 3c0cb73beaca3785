/*
 * Binds the camera_multi_list_item layout: a RelativeLayout root carrying a ChronometerLayout
 * under camera_record_ly and a RippleGroupView under camera_rgv_single_speaking. bind looks both
 * up by ID and throws if either is absent. inflate builds the tree and relies on bind for the
 * checks.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.uiview.view.ChronometerLayout;
import com.calverex.smart.camera.uiview.view.RippleGroupView;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraMultiListItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ChronometerLayout cameraRecordLy;

  @NonNull
  public final RippleGroupView cameraRgvSingleSpeaking;

  private CameraMultiListItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ChronometerLayout cameraRecordLy,
      @NonNull RippleGroupView cameraRgvSingleSpeaking) {
    this.rootView = rootView;
    this.cameraRecordLy = cameraRecordLy;
    this.cameraRgvSingleSpeaking = cameraRgvSingleSpeaking;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraMultiListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraMultiListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params without attaching. The caller's flag alone decides
    // addView, which dereferences parent.
    View root = inflater.inflate(R.layout.camera_multi_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraMultiListItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its ID below.
    int id;
    missingId: {
      id = R.id.camera_record_ly;
      // The match is assigned to a ChronometerLayout variable, so a view with this ID but another
      // class fails with ClassCastException here rather than at the null check.
      ChronometerLayout cameraRecordLy = ViewBindings.findChildViewById(rootView, id);
      if (cameraRecordLy == null) {
        break missingId;
      }

      id = R.id.camera_rgv_single_speaking;
      RippleGroupView cameraRgvSingleSpeaking = ViewBindings.findChildViewById(rootView, id);
      if (cameraRgvSingleSpeaking == null) {
        break missingId;
      }

      // Built only after both lookups passed, so neither field can hold null.
      return new CameraMultiListItemBinding((RelativeLayout) rootView, cameraRecordLy,
          cameraRgvSingleSpeaking);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
