/*
 * Exposes the image and the text of the recycle_item_camera_lock layout. inflate creates the
 * layout and calls bind, which searches the root for camera_lock_item_ig and then
 * camera_lock_item_tv. bind builds the binding only when both exist; otherwise it throws a
 * NullPointerException naming the first missing ID. bind also works on a root inflated elsewhere,
 * provided that root is a LinearLayout.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class RecycleItemCameraLockBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView cameraLockItemIg;

  @NonNull
  public final TextView cameraLockItemTv;

  private RecycleItemCameraLockBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView cameraLockItemIg, @NonNull TextView cameraLockItemTv) {
    this.rootView = rootView;
    this.cameraLockItemIg = cameraLockItemIg;
    this.cameraLockItemTv = cameraLockItemTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecycleItemCameraLockBinding inflate(@NonNull LayoutInflater inflater) {
    // The no-parent overload returns a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecycleItemCameraLockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here, so the parent only shapes layout params. addView below attaches the
    // root when asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.recycle_item_camera_lock, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecycleItemCameraLockBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.camera_lock_item_ig;
      ImageView cameraLockItemIg = ViewBindings.findChildViewById(rootView, id);
      if (cameraLockItemIg == null) {
        break missingId;
      }

      // Setting id before each lookup keeps it pointing at the view being searched, so the
      // exception below names this view if it is missing.
      id = R.id.camera_lock_item_tv;
      TextView cameraLockItemTv = ViewBindings.findChildViewById(rootView, id);
      if (cameraLockItemTv == null) {
        break missingId;
      }

      return new RecycleItemCameraLockBinding((LinearLayout) rootView, cameraLockItemIg,
          cameraLockItemTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
