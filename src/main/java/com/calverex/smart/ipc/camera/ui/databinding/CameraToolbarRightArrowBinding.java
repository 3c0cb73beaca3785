/*
 * Gives callers a typed RelativeLayout handle to the right arrow toolbar layout. No children are
 * bound, so bind does no id lookups. Both inflate overloads end in bind, which rejects null and
 * casts the root.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraToolbarRightArrowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private CameraToolbarRightArrowBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraToolbarRightArrowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraToolbarRightArrowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_toolbar_right_arrow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraToolbarRightArrowBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a null argument would produce a holder
    // with a null root. Here it is reported at once as a NullPointerException named rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new CameraToolbarRightArrowBinding((RelativeLayout) rootView);
  }
}
