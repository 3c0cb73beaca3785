/*
 * Exposes the camera_multi_guide layout: a ConstraintLayout root with the guide_ch_show CheckBox,
 * three LinearLayouts from guide_draw_ll1 to guide_draw_ll3, and the guide_tv_activator_close
 * TextView. inflate hands its new root to bind, which checks the five IDs one after another and
 * only then calls the private constructor. A binding therefore either has all five views or is
 * never made.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraMultiGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox guideChShow;

  @NonNull
  public final LinearLayout guideDrawLl1;

  @NonNull
  public final LinearLayout guideDrawLl2;

  @NonNull
  public final LinearLayout guideDrawLl3;

  @NonNull
  public final TextView guideTvActivatorClose;

  private CameraMultiGuideBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox guideChShow,
      @NonNull LinearLayout guideDrawLl1, @NonNull LinearLayout guideDrawLl2,
      @NonNull LinearLayout guideDrawLl3, @NonNull TextView guideTvActivatorClose) {
    this.rootView = rootView;
    this.guideChShow = guideChShow;
    this.guideDrawLl1 = guideDrawLl1;
    this.guideDrawLl2 = guideDrawLl2;
    this.guideDrawLl3 = guideDrawLl3;
    this.guideTvActivatorClose = guideTvActivatorClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraMultiGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraMultiGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent here but attaching later gives the root layout params matching parent.
    // addView runs only when asked and requires parent to be non-null.
    View root = inflater.inflate(R.layout.camera_multi_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraMultiGuideBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its ID below.
    int id;
    missingId: {
      // Five lookups share one id variable, and each assignment precedes its search, so at the
      // break id holds exactly the missing view. For example, a layout lacking guide_draw_ll2
      // reports guide_draw_ll2 after guide_ch_show and guide_draw_ll1 were found.
      id = R.id.guide_ch_show;
      CheckBox guideChShow = ViewBindings.findChildViewById(rootView, id);
      if (guideChShow == null) {
        break missingId;
      }

      id = R.id.guide_draw_ll1;
      LinearLayout guideDrawLl1 = ViewBindings.findChildViewById(rootView, id);
      if (guideDrawLl1 == null) {
        break missingId;
      }

      id = R.id.guide_draw_ll2;
      LinearLayout guideDrawLl2 = ViewBindings.findChildViewById(rootView, id);
      if (guideDrawLl2 == null) {
        break missingId;
      }

      id = R.id.guide_draw_ll3;
      LinearLayout guideDrawLl3 = ViewBindings.findChildViewById(rootView, id);
      if (guideDrawLl3 == null) {
        break missingId;
      }

      id = R.id.guide_tv_activator_close;
      TextView guideTvActivatorClose = ViewBindings.findChildViewById(rootView, id);
      if (guideTvActivatorClose == null) {
        break missingId;
      }

      // guideDrawLl1 to guideDrawLl3 share one type, so their order here must match the
      // constructor's parameters or the fields would silently point at the wrong layouts.
      return new CameraMultiGuideBinding((ConstraintLayout) rootView, guideChShow, guideDrawLl1,
          guideDrawLl2, guideDrawLl3, guideTvActivatorClose);
    }
    // Reached only through a break. The resource name makes the message readable, such as one
    // ending in id/guide_tv_activator_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
