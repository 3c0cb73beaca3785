/*
 * Binds the activator_fragment_device_reset_step layout, whose top view is a NestedScrollView, to
 * eight public view fields: seven required, plus tvStepElectronicManual, which may be null. Both
 * inflate overloads end in bind, which finds each child by id in field order. bind either returns
 * a fully populated holder or throws naming the first required id it could not find. getRoot
 * returns the scroll view itself, which is not among the public fields.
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
import com.calverex.smart.activator.device.guide.ui.view.viewutil.StepIndicator;
import com.calverex.smart.activator.ui.kit.viewutil.GifOrVideoPlayView;

public final class ActivatorFragmentDeviceResetStepBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final CardView cvGif;

  @NonNull
  public final GifOrVideoPlayView gifPlayView;

  @NonNull
  public final ImageView imgVideo;

  @NonNull
  public final StepIndicator indicatorStep;

  @NonNull
  public final LinearLayout layoutImgVideo;

  @NonNull
  public final TextView tvContent;

  /**
   * Stays null when the layout lacks tv_step_electronic_manual, so callers must check it before
   * use.
   */
  @Nullable
  public final TextView tvStepElectronicManual;

  @NonNull
  public final TextView tvTitle;

  private ActivatorFragmentDeviceResetStepBinding(@NonNull NestedScrollView rootView,
      @NonNull CardView cvGif, @NonNull GifOrVideoPlayView gifPlayView, @NonNull ImageView imgVideo,
      @NonNull StepIndicator indicatorStep, @NonNull LinearLayout layoutImgVideo,
      @NonNull TextView tvContent, @Nullable TextView tvStepElectronicManual,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cvGif = cvGif;
    this.gifPlayView = gifPlayView;
    this.imgVideo = imgVideo;
    this.indicatorStep = indicatorStep;
    this.layoutImgVideo = layoutImgVideo;
    this.tvContent = tvContent;
    this.tvStepElectronicManual = tvStepElectronicManual;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorFragmentDeviceResetStepBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attach, so the root is returned detached and gets no layout params
    // from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorFragmentDeviceResetStepBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done by addView below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activator_fragment_device_reset_step, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorFragmentDeviceResetStepBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // Lookups search the root's descendants. On the first null result, break leaves id set to that
    // view, so if img_video is missing the error names it and indicator_step is not searched.
    missingId: {
      id = R.id.cv_gif;
      CardView cvGif = ViewBindings.findChildViewById(rootView, id);
      if (cvGif == null) {
        break missingId;
      }

      id = R.id.gifPlayView;
      GifOrVideoPlayView gifPlayView = ViewBindings.findChildViewById(rootView, id);
      if (gifPlayView == null) {
        break missingId;
      }

      id = R.id.img_video;
      ImageView imgVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgVideo == null) {
        break missingId;
      }

      id = R.id.indicator_step;
      StepIndicator indicatorStep = ViewBindings.findChildViewById(rootView, id);
      if (indicatorStep == null) {
        break missingId;
      }

      id = R.id.layout_img_video;
      LinearLayout layoutImgVideo = ViewBindings.findChildViewById(rootView, id);
      if (layoutImgVideo == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // Optional view, may be absent in some layout variants.
      id = R.id.tv_step_electronic_manual;
      // Unlike the other lookups this one never breaks, so bind succeeds whether or not the view
      // exists, and the next step overwrites id.
      TextView tvStepElectronicManual = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only after every required lookup succeeds, so a root of another type
      // fails here with ClassCastException.
      return new ActivatorFragmentDeviceResetStepBinding((NestedScrollView) rootView, cvGif,
          gifPlayView, imgVideo, indicatorStep, layoutImgVideo, tvContent, tvStepElectronicManual,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
