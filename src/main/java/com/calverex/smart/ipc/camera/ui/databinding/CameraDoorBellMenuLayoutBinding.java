/*
 * Binds the door bell menu layout, holding two ImageViews with ids iv_icon_bg and iv_icon_src
 * under a RelativeLayout root. inflate creates the tree and calls bind, which finds both images by
 * id and throws, naming the first missing one.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraDoorBellMenuLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivIconBg;

  @NonNull
  public final ImageView ivIconSrc;

  private CameraDoorBellMenuLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivIconBg, @NonNull ImageView ivIconSrc) {
    this.rootView = rootView;
    this.ivIconBg = ivIconBg;
    this.ivIconSrc = ivIconSrc;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraDoorBellMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraDoorBellMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only to derive layout params; the addView below attaches the root and needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.camera_door_bell_menu_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraDoorBellMenuLayoutBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup so that, after a break, the exception below names the
    // image that was not found.
    missingId: {
      id = R.id.iv_icon_bg;
      ImageView ivIconBg = ViewBindings.findChildViewById(rootView, id);
      if (ivIconBg == null) {
        break missingId;
      }

      id = R.id.iv_icon_src;
      ImageView ivIconSrc = ViewBindings.findChildViewById(rootView, id);
      if (ivIconSrc == null) {
        break missingId;
      }

      // The cast to RelativeLayout throws ClassCastException if bind is given a root of another
      // type.
      return new CameraDoorBellMenuLayoutBinding((RelativeLayout) rootView, ivIconBg, ivIconSrc);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
