/*
 * Binds the icon-style layout, whose RelativeLayout root holds a colour background ImageView and a
 * SimpleDraweeView icon. inflate loads scene_layout_icon_style and passes the root to bind. bind
 * searches for the two children in order and stops at the first one missing. The root is exposed
 * twice: as getRoot() and as rlStyleIconAndColor. The same RelativeLayout instance fills both
 * fields.
 */
package com.calverex.smart.scene.construct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.scene.construct.R;

public final class SceneLayoutIconStyleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivStyleColorBg;

  @NonNull
  public final SimpleDraweeView ivStyleIcon;

  @NonNull
  public final RelativeLayout rlStyleIconAndColor;

  private SceneLayoutIconStyleBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivStyleColorBg, @NonNull SimpleDraweeView ivStyleIcon,
      @NonNull RelativeLayout rlStyleIconAndColor) {
    this.rootView = rootView;
    this.ivStyleColorBg = ivStyleColorBg;
    this.ivStyleIcon = ivStyleIcon;
    this.rlStyleIconAndColor = rlStyleIconAndColor;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SceneLayoutIconStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SceneLayoutIconStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, sets the layout parameters; attachment is deferred to the check
    // below so the view is added only when attachToParent is true.
    View root = inflater.inflate(R.layout.scene_layout_icon_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SceneLayoutIconStyleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in this order, so if both children are missing the exception names
      // iv_style_color_bg, the first one checked.
      id = R.id.iv_style_color_bg;
      ImageView ivStyleColorBg = ViewBindings.findChildViewById(rootView, id);
      if (ivStyleColorBg == null) {
        break missingId;
      }

      id = R.id.iv_style_icon;
      SimpleDraweeView ivStyleIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivStyleIcon == null) {
        break missingId;
      }

      // The rl_style_icon_and_color view is the root itself, so it is cast, not searched for;
      // findChildViewById looks only below the root and would not find it.
      RelativeLayout rlStyleIconAndColor = (RelativeLayout) rootView;

      // The one root object is passed twice, once as rootView and once as rlStyleIconAndColor.
      return new SceneLayoutIconStyleBinding((RelativeLayout) rootView, ivStyleColorBg, ivStyleIcon,
          rlStyleIconAndColor);
    }
    // Only reached after a break; id then holds the resource id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
