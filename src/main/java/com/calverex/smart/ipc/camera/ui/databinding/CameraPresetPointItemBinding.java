/*
 * Wraps an inflated preset-point list item layout, a RelativeLayout root with one TextView child,
 * and keeps direct references to both. Callers either inflate the layout through inflate, which
 * always hands the new root to bind, or pass an existing view straight to bind. bind looks up the
 * title by ID and builds the instance, or throws if that child is absent.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraPresetPointItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView tvPresetPointTitle;

  private CameraPresetPointItemBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView tvPresetPointTitle) {
    this.rootView = rootView;
    this.tvPresetPointTitle = tvPresetPointTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraPresetPointItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraPresetPointItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false still lets a non-null parent supply layout
    // params, while attaching stays a separate step below, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.camera_preset_point_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraPresetPointItemBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, which reports its ID.
    int id;
    missingId: {
      id = R.id.tv_preset_point_title;
      TextView tvPresetPointTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPresetPointTitle == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout; any other root type fails here with a
      // ClassCastException.
      return new CameraPresetPointItemBinding((RelativeLayout) rootView, tvPresetPointTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
