/*
 * Wraps the merge-success dialog layout, whose FrameLayout root is the only view it references;
 * inflate produces the root and hands it to bind, which casts it without any id lookups.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraDialogMergeSuccessBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private CameraDialogMergeSuccessBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraDialogMergeSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraDialogMergeSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater derive layout params for the root;
    // addView below attaches it only when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.camera_dialog_merge_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraDialogMergeSuccessBinding bind(@NonNull View rootView) {
    // With no child lookups, a null root would otherwise pass the cast and yield a binding whose
    // root is null, so null is rejected here.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CameraDialogMergeSuccessBinding((FrameLayout) rootView);
  }
}
