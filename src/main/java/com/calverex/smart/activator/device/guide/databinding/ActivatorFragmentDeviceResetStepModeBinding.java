/*
 * Binds the activator_fragment_device_reset_step_mode layout, topped by a RelativeLayout, to
 * twelve public view fields, none of them nullable. Inflation goes through inflate into bind,
 * which looks up eleven children by id in field order and takes the twelfth, rlRoot, from the root
 * itself. Any missing child stops the lookups and raises a NullPointerException naming its
 * resource id. Otherwise one holder is built whose rootView and rlRoot refer to the same
 * RelativeLayout.
 */
package com.calverex.smart.activator.device.guide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.calverex.smart.activator.device.guide.R;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;

public final class ActivatorFragmentDeviceResetStepModeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CheckBoxWithAnim checkbox;

  @NonNull
  public final ImageView imgClose;

  @NonNull
  public final LinearLayout llCb;

  @NonNull
  public final LinearLayout rlBottom;

  /**
   * Same object as the private rootView, because bind fills both from the one root view.
   */
  @NonNull
  public final RelativeLayout rlRoot;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final TextView tvBack;

  @NonNull
  public final TextView tvCbTip;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvSwitchStep;

  /**
   * Typed as a plain View, so a view of any type with id view_middle satisfies the lookup.
   */
  @NonNull
  public final View viewMiddle;

  @NonNull
  public final ViewPager2 viewpager;

  private ActivatorFragmentDeviceResetStepModeBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBoxWithAnim checkbox, @NonNull ImageView imgClose, @NonNull LinearLayout llCb,
      @NonNull LinearLayout rlBottom, @NonNull RelativeLayout rlRoot, @NonNull RelativeLayout rlTop,
      @NonNull TextView tvBack, @NonNull TextView tvCbTip, @NonNull TextView tvNext,
      @NonNull TextView tvSwitchStep, @NonNull View viewMiddle, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.imgClose = imgClose;
    this.llCb = llCb;
    this.rlBottom = rlBottom;
    this.rlRoot = rlRoot;
    this.rlTop = rlTop;
    this.tvBack = tvBack;
    this.tvCbTip = tvCbTip;
    this.tvNext = tvNext;
    this.tvSwitchStep = tvSwitchStep;
    this.viewMiddle = viewMiddle;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorFragmentDeviceResetStepModeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorFragmentDeviceResetStepModeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater uses the parent only for layout params. The addView below performs the attach
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activator_fragment_device_reset_step_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorFragmentDeviceResetStepModeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Before each lookup id is set to the view sought, so a break leaves the first missing id
    // behind. For example, a missing tv_back stops the block before tv_cb_tip is searched.
    missingId: {
      id = R.id.checkbox;
      CheckBoxWithAnim checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.img_close;
      ImageView imgClose = ViewBindings.findChildViewById(rootView, id);
      if (imgClose == null) {
        break missingId;
      }

      id = R.id.ll_cb;
      LinearLayout llCb = ViewBindings.findChildViewById(rootView, id);
      if (llCb == null) {
        break missingId;
      }

      id = R.id.rl_bottom;
      LinearLayout rlBottom = ViewBindings.findChildViewById(rootView, id);
      if (rlBottom == null) {
        break missingId;
      }

      // rlRoot is not looked up by id, because the child lookups only search below the root, so it
      // is taken by casting the root itself. This cast runs before rl_top is searched, so a root
      // that is not a RelativeLayout throws ClassCastException even if later views are missing.
      RelativeLayout rlRoot = (RelativeLayout) rootView;

      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.tv_back;
      TextView tvBack = ViewBindings.findChildViewById(rootView, id);
      if (tvBack == null) {
        break missingId;
      }

      id = R.id.tv_cb_tip;
      TextView tvCbTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCbTip == null) {
        break missingId;
      }

      id = R.id.tv_next;
      TextView tvNext = ViewBindings.findChildViewById(rootView, id);
      if (tvNext == null) {
        break missingId;
      }

      id = R.id.tv_switch_step;
      TextView tvSwitchStep = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchStep == null) {
        break missingId;
      }

      id = R.id.view_middle;
      View viewMiddle = ViewBindings.findChildViewById(rootView, id);
      if (viewMiddle == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // This second cast of the same root cannot fail, because the cast that produced rlRoot
      // already succeeded.
      return new ActivatorFragmentDeviceResetStepModeBinding((RelativeLayout) rootView, checkbox,
          imgClose, llCb, rlBottom, rlRoot, rlTop, tvBack, tvCbTip, tvNext, tvSwitchStep,
          viewMiddle, viewpager);
    }
    // getResourceName converts the id left by the break into its package:id/name form, for example
    // one ending in id/viewpager if the pager is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
