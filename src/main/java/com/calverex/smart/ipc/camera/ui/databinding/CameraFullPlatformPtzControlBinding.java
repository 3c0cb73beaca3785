/*
 * Connects the views of the camera_full_platform_ptz_control layout to typed fields under a
 * RelativeLayout root. The fields are a NewUIPTZControlView, a LinearLayout and two ImageViews,
 * whose names suggest enlarge and shrink. A call to inflate produces the tree and passes it to
 * bind, which finds the four children in order. bind returns a holder with every field set, or
 * throws naming the first ID it could not find.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.uiview.view.NewUIPTZControlView;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraFullPlatformPtzControlBinding implements ViewBinding {
  /**
   * This is the root view that bind received, cast to RelativeLayout. getRoot returns it
   * unchanged.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NewUIPTZControlView cameraFullPtz;

  @NonNull
  public final LinearLayout cloudPlatformControl;

  @NonNull
  public final ImageView cloudPlatformFullControlEnlarge;

  @NonNull
  public final ImageView cloudPlatformFullControlShrink;

  /**
   * The constructor is private; instances are created only by bind once all four children have
   * been resolved.
   */
  private CameraFullPlatformPtzControlBinding(@NonNull RelativeLayout rootView,
      @NonNull NewUIPTZControlView cameraFullPtz, @NonNull LinearLayout cloudPlatformControl,
      @NonNull ImageView cloudPlatformFullControlEnlarge,
      @NonNull ImageView cloudPlatformFullControlShrink) {
    this.rootView = rootView;
    this.cameraFullPtz = cameraFullPtz;
    this.cloudPlatformControl = cloudPlatformControl;
    this.cloudPlatformFullControlEnlarge = cloudPlatformFullControlEnlarge;
    this.cloudPlatformFullControlShrink = cloudPlatformFullControlShrink;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the caller must add the root to a container
   * itself.
   */
  @NonNull
  public static CameraFullPlatformPtzControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraFullPlatformPtzControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout parameters here; attaching is done separately below when
    // requested.
    View root = inflater.inflate(R.layout.camera_full_platform_ptz_control, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraFullPlatformPtzControlBinding bind(@NonNull View rootView) {
    int id;
    // Before each search, id records the ID being looked up, so after any break it identifies
    // exactly the view that was absent.
    missingId: {
      id = R.id.camera_full_ptz;
      NewUIPTZControlView cameraFullPtz = ViewBindings.findChildViewById(rootView, id);
      if (cameraFullPtz == null) {
        break missingId;
      }

      id = R.id.cloud_platform_control;
      LinearLayout cloudPlatformControl = ViewBindings.findChildViewById(rootView, id);
      if (cloudPlatformControl == null) {
        break missingId;
      }

      id = R.id.cloud_platform_full_control_enlarge;
      ImageView cloudPlatformFullControlEnlarge = ViewBindings.findChildViewById(rootView, id);
      if (cloudPlatformFullControlEnlarge == null) {
        break missingId;
      }

      id = R.id.cloud_platform_full_control_shrink;
      ImageView cloudPlatformFullControlShrink = ViewBindings.findChildViewById(rootView, id);
      if (cloudPlatformFullControlShrink == null) {
        break missingId;
      }

      // The layout's root has to be a RelativeLayout, or this cast throws ClassCastException.
      return new CameraFullPlatformPtzControlBinding((RelativeLayout) rootView, cameraFullPtz,
          cloudPlatformControl, cloudPlatformFullControlEnlarge, cloudPlatformFullControlShrink);
    }
    // For example, a missing cloud_platform_full_control_shrink leaves id at that resource, and
    // the exception text ends with its id/ name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
