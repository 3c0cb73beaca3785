/*
 * Binds the activator_fragment_device_reset_full_mode layout, topped by a LinearLayout, to
 * thirteen public view fields. Twelve are required, and one, tvElectronicManual, may be null.
 * inflate builds the view tree and passes its root to bind, which looks up each child by id in
 * field order. bind builds the holder once every required view is found, and otherwise throws with
 * the name of the first required id that is missing. The nullable field is the only one callers
 * must check before use.
 */
package com.calverex.smart.activator.device.guide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.device.guide.R;
import com.calverex.smart.activator.ui.kit.viewutil.GifPlayView;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;
import com.calverex.smart.widget.common.button.ThingCommonButton;

public final class ActivatorFragmentDeviceResetFullModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ThingCommonButton btnNext;

  @NonNull
  public final CheckBoxWithAnim checkbox;

  @NonNull
  public final CardView cvGif;

  @NonNull
  public final GifPlayView gifPlayView;

  @NonNull
  public final ImageView imgVideo;

  @NonNull
  public final LinearLayout layoutImgVideo;

  @NonNull
  public final LinearLayout llCb;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvCbTip;

  /**
   * Null when the inflated layout has no tv_electronic_manual, because bind stores whatever the
   * lookup returns without checking it.
   */
  @Nullable
  public final TextView tvElectronicManual;

  @NonNull
  public final TextView tvStep;

  @NonNull
  public final TextView tvSwitchStep;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only assigns fields. All lookups and checks happen in bind, its only caller in this class, so
   * no required argument arrives null.
   */
  private ActivatorFragmentDeviceResetFullModeBinding(@NonNull LinearLayout rootView,
      @NonNull ThingCommonButton btnNext, @NonNull CheckBoxWithAnim checkbox,
      @NonNull CardView cvGif, @NonNull GifPlayView gifPlayView, @NonNull ImageView imgVideo,
      @NonNull LinearLayout layoutImgVideo, @NonNull LinearLayout llCb,
      @NonNull NestedScrollView scrollView, @NonNull TextView tvCbTip,
      @Nullable TextView tvElectronicManual, @NonNull TextView tvStep, @NonNull TextView tvSwitchStep,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnNext = btnNext;
    this.checkbox = checkbox;
    this.cvGif = cvGif;
    this.gifPlayView = gifPlayView;
    this.imgVideo = imgVideo;
    this.layoutImgVideo = layoutImgVideo;
    this.llCb = llCb;
    this.scrollView = scrollView;
    this.tvCbTip = tvCbTip;
    this.tvElectronicManual = tvElectronicManual;
    this.tvStep = tvStep;
    this.tvSwitchStep = tvSwitchStep;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorFragmentDeviceResetFullModeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorFragmentDeviceResetFullModeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation ignores attachToParent, and the parent, if given, only supplies layout params.
    // Attaching is done by addView below, so a parent must be given when attachToParent is true.
    View root = inflater.inflate(R.layout.activator_fragment_device_reset_full_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorFragmentDeviceResetFullModeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is set before every lookup so that a break leaves it naming the missing view. For
    // example, if ll_cb is absent the block exits there, and scrollView and later ids are never
    // searched.
    missingId: {
      id = R.id.btn_next;
      ThingCommonButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBoxWithAnim checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.cv_gif;
      CardView cvGif = ViewBindings.findChildViewById(rootView, id);
      if (cvGif == null) {
        break missingId;
      }

      id = R.id.gifPlayView;
      GifPlayView gifPlayView = ViewBindings.findChildViewById(rootView, id);
      if (gifPlayView == null) {
        break missingId;
      }

      id = R.id.img_video;
      ImageView imgVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgVideo == null) {
        break missingId;
      }

      id = R.id.layout_img_video;
      LinearLayout layoutImgVideo = ViewBindings.findChildViewById(rootView, id);
      if (layoutImgVideo == null) {
        break missingId;
      }

      id = R.id.ll_cb;
      LinearLayout llCb = ViewBindings.findChildViewById(rootView, id);
      if (llCb == null) {
        break missingId;
      }

      id = R.id.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_cb_tip;
      TextView tvCbTip = ViewBindings.findChildViewById(rootView, id);
      if (tvCbTip == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants.
      id = R.id.tv_electronic_manual;
      // No null check follows, so a missing tv_electronic_manual does not break out of the block.
      // id is overwritten by the next assignment and never reaches the error message.
      TextView tvElectronicManual = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_step;
      TextView tvStep = ViewBindings.findChildViewById(rootView, id);
      if (tvStep == null) {
        break missingId;
      }

      id = R.id.tv_switch_step;
      TextView tvSwitchStep = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchStep == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all twelve required lookups succeed. A
      // root of another type fails with ClassCastException instead.
      return new ActivatorFragmentDeviceResetFullModeBinding((LinearLayout) rootView, btnNext,
          checkbox, cvGif, gifPlayView, imgVideo, layoutImgVideo, llCb, scrollView, tvCbTip,
          tvElectronicManual, tvStep, tvSwitchStep, tvTitle);
    }
    // Turns the numeric id into its package:id/name resource name so the exception names the view,
    // for example one ending in id/tv_step.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
