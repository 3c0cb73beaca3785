/*
 * Binds a layout whose one required child is a time ruler view inside a LinearLayout root, so
 * callers can reach the ruler without searching the tree. inflate delegates to bind, and bind
 * either returns the holder or throws naming the absent id.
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

import com.calverex.smart.camera.uiview.timerrulerview.TimeRulerRealView;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraTimeRulerViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TimeRulerRealView timeRuler;

  private CameraTimeRulerViewBinding(@NonNull LinearLayout rootView,
      @NonNull TimeRulerRealView timeRuler) {
    this.rootView = rootView;
    this.timeRuler = timeRuler;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraTimeRulerViewBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates without a parent, so the root gets no parent-based layout
    // params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraTimeRulerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_time_ruler_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraTimeRulerViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // With only one lookup, the id in any missing-view error is always time_ruler.
      id = R.id.time_ruler;
      TimeRulerRealView timeRuler = ViewBindings.findChildViewById(rootView, id);
      if (timeRuler == null) {
        break missingId;
      }

      // The root cast needs a LinearLayout root; any other root type throws ClassCastException.
      return new CameraTimeRulerViewBinding((LinearLayout) rootView, timeRuler);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
