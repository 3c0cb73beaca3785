/*
 * Binds the full-screen talk button layout. Its FrameLayout root is exposed both by getRoot() and
 * as cameraFullTalkRl, alongside an ImageView and a RippleView. The inflate overloads build the
 * tree from camera_newui_full_talk_btn and hand it to bind. bind resolves the two children by id
 * and fails fast with the missing id's resource name.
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

import com.calverex.smart.camera.uiview.view.RippleView;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraNewuiFullTalkBtnBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView cameraFullTalkBtn;

  @NonNull
  public final FrameLayout cameraFullTalkRl;

  @NonNull
  public final RippleView cameraFullTalkingBtn;

  private CameraNewuiFullTalkBtnBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView cameraFullTalkBtn, @NonNull FrameLayout cameraFullTalkRl,
      @NonNull RippleView cameraFullTalkingBtn) {
    this.rootView = rootView;
    this.cameraFullTalkBtn = cameraFullTalkBtn;
    this.cameraFullTalkRl = cameraFullTalkRl;
    this.cameraFullTalkingBtn = cameraFullTalkingBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraNewuiFullTalkBtnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraNewuiFullTalkBtnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_newui_full_talk_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraNewuiFullTalkBtnBinding bind(@NonNull View rootView) {
    int id;
    // The checks run in order: camera_full_talk_btn, then the root cast, then
    // camera_full_talking_btn. If the image is found but the RippleView is not, id was last set at
    // the RippleView lookup, so the message names camera_full_talking_btn.
    missingId: {
      id = R.id.camera_full_talk_btn;
      ImageView cameraFullTalkBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraFullTalkBtn == null) {
        break missingId;
      }

      // The root doubles as cameraFullTalkRl, with no id check. A root that is not a FrameLayout
      // throws ClassCastException here, after the first lookup has passed.
      FrameLayout cameraFullTalkRl = (FrameLayout) rootView;

      id = R.id.camera_full_talking_btn;
      RippleView cameraFullTalkingBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraFullTalkingBtn == null) {
        break missingId;
      }

      return new CameraNewuiFullTalkBtnBinding((FrameLayout) rootView, cameraFullTalkBtn,
          cameraFullTalkRl, cameraFullTalkingBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
