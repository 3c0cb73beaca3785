/*
 * Binds the full-screen operate button layout, a FrameLayout root holding one ImageView. Inflation
 * from camera_newui_full_operate_btn feeds bind, which exposes the root twice (as getRoot() and
 * cameraFullTalkRl) plus operateBtn.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraNewuiFullOperateBtnBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout cameraFullTalkRl;

  @NonNull
  public final ImageView operateBtn;

  private CameraNewuiFullOperateBtnBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout cameraFullTalkRl, @NonNull ImageView operateBtn) {
    this.rootView = rootView;
    this.cameraFullTalkRl = cameraFullTalkRl;
    this.operateBtn = operateBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraNewuiFullOperateBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraNewuiFullOperateBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_newui_full_operate_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraNewuiFullOperateBtnBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is no lookup here. cameraFullTalkRl is the root itself, so it and getRoot() are the
      // same FrameLayout. If the root is another type, this cast throws ClassCastException before
      // any id is checked.
      FrameLayout cameraFullTalkRl = (FrameLayout) rootView;

      // This is the sole assignment to id before the only break, so a missing-view error from this
      // bind can name only operate_btn.
      id = R.id.operate_btn;
      ImageView operateBtn = ViewBindings.findChildViewById(rootView, id);
      if (operateBtn == null) {
        break missingId;
      }

      return new CameraNewuiFullOperateBtnBinding((FrameLayout) rootView, cameraFullTalkRl,
          operateBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
