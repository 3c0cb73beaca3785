/*
 * Binds the camera_multi_pager_item layout, whose root is itself a GridRecyclerView and which has
 * no child views to look up. bind only checks and casts the root, and getRoot returns it
 * unchanged.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.ipc.camera.multi.camera.ui.GridRecyclerView;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraMultiPagerItemBinding implements ViewBinding {
  @NonNull
  private final GridRecyclerView rootView;

  private CameraMultiPagerItemBinding(@NonNull GridRecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public GridRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraMultiPagerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraMultiPagerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_multi_pager_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraMultiPagerItemBinding bind(@NonNull View rootView) {
    // Although the parameter is marked non-null, a null root is rejected here, before the cast,
    // with a NullPointerException whose message is just rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a GridRecyclerView throws ClassCastException at this cast.
    return new CameraMultiPagerItemBinding((GridRecyclerView) rootView);
  }
}
