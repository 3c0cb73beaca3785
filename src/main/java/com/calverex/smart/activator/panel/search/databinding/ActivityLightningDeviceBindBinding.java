/*
 * Binds the views of activity_lightning_device_bind to typed final fields: a Lottie animation, a
 * MotionLayout, a card, dividers, a device RecyclerView and text views. inflate inflates the
 * layout detached and passes its root to bind. bind must find all nine children by id before it
 * builds the binding. The first child missing ends the search and throws NullPointerException with
 * its resource name.
 */
package com.calverex.smart.activator.panel.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.calverex.smart.activator.panel.search.R;

public final class ActivityLightningDeviceBindBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LottieAnimationView animationView;

  /**
   * In this layout btnComplete is a TextView, not a Button, so only TextView methods apply.
   */
  @NonNull
  public final TextView btnComplete;

  @NonNull
  public final CardView cardviewSubView;

  @NonNull
  public final View divideView;

  @NonNull
  public final RecyclerView listAddDevice;

  @NonNull
  public final MotionLayout motionLayout;

  /**
   * A child RelativeLayout found by its own id. It is a different view from the root that getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final View topDivideView;

  @NonNull
  public final TextView tvAddTip;

  /**
   * Private, so instances come only from bind, after all nine lookups have succeeded.
   */
  private ActivityLightningDeviceBindBinding(@NonNull RelativeLayout rootView,
      @NonNull LottieAnimationView animationView, @NonNull TextView btnComplete,
      @NonNull CardView cardviewSubView, @NonNull View divideView,
      @NonNull RecyclerView listAddDevice, @NonNull MotionLayout motionLayout,
      @NonNull RelativeLayout relativeLayout, @NonNull View topDivideView,
      @NonNull TextView tvAddTip) {
    this.rootView = rootView;
    this.animationView = animationView;
    this.btnComplete = btnComplete;
    this.cardviewSubView = cardviewSubView;
    this.divideView = divideView;
    this.listAddDevice = listAddDevice;
    this.motionLayout = motionLayout;
    this.relativeLayout = relativeLayout;
    this.topDivideView = topDivideView;
    this.tvAddTip = tvAddTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLightningDeviceBindBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent, so the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLightningDeviceBindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false keeps root as the layout root. A non-null parent only
    // lends it layout params.
    View root = inflater.inflate(R.layout.activity_lightning_device_bind, parent, false);
    // true with a null parent fails with NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLightningDeviceBindBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; on a miss, id names the missing view.
    int id;
    // A break jumps to the throw after this block. Returning from inside is the only normal path
    // out.
    missingId: {
      // Lookups run in this order, so only the first missing view is reported. For example, if
      // both divide_view and tv_add_tip are absent, divide_view is named.
      id = R.id.animation_view;
      LottieAnimationView animationView = ViewBindings.findChildViewById(rootView, id);
      if (animationView == null) {
        break missingId;
      }

      id = R.id.btn_complete;
      TextView btnComplete = ViewBindings.findChildViewById(rootView, id);
      if (btnComplete == null) {
        break missingId;
      }

      id = R.id.cardview_sub_view;
      CardView cardviewSubView = ViewBindings.findChildViewById(rootView, id);
      if (cardviewSubView == null) {
        break missingId;
      }

      id = R.id.divide_view;
      View divideView = ViewBindings.findChildViewById(rootView, id);
      if (divideView == null) {
        break missingId;
      }

      id = R.id.list_add_device;
      RecyclerView listAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (listAddDevice == null) {
        break missingId;
      }

      id = R.id.motionLayout;
      MotionLayout motionLayout = ViewBindings.findChildViewById(rootView, id);
      if (motionLayout == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      RelativeLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.top_divide_view;
      View topDivideView = ViewBindings.findChildViewById(rootView, id);
      if (topDivideView == null) {
        break missingId;
      }

      id = R.id.tv_add_tip;
      TextView tvAddTip = ViewBindings.findChildViewById(rootView, id);
      if (tvAddTip == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a RelativeLayout throws
      // ClassCastException.
      return new ActivityLightningDeviceBindBinding((RelativeLayout) rootView, animationView,
          btnComplete, cardviewSubView, divideView, listAddDevice, motionLayout, relativeLayout,
          topDivideView, tvAddTip);
    }
    // getResourceName gives the full package:type/entry name of the last id tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
