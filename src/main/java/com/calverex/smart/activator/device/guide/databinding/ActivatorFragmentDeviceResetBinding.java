/*
 * Binds the activator_fragment_device_reset layout, topped by a LinearLayout, to six public view
 * fields. Both inflate overloads build the view tree and end in bind, and a tree inflated
 * elsewhere can also be wrapped by calling bind directly. bind resolves the children in
 * declaration order and throws a NullPointerException carrying the resource name of the first one
 * absent. It never returns a partial holder.
 */
package com.calverex.smart.activator.device.guide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.device.guide.R;
import com.calverex.smart.widget.ThingImageView;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;

public final class ActivatorFragmentDeviceResetBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which overrides the ViewBinding method with the
   * narrower LinearLayout return type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout actionBarLayout;

  @NonNull
  public final CardView cvNotSupport;

  @NonNull
  public final FrameLayout flPlaceHolder;

  @NonNull
  public final ThingImageView ivChange;

  @NonNull
  public final ThingCommonToolbar toolbar;

  @NonNull
  public final TextView tvChange;

  private ActivatorFragmentDeviceResetBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout actionBarLayout, @NonNull CardView cvNotSupport,
      @NonNull FrameLayout flPlaceHolder, @NonNull ThingImageView ivChange,
      @NonNull ThingCommonToolbar toolbar, @NonNull TextView tvChange) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.cvNotSupport = cvNotSupport;
    this.flPlaceHolder = flPlaceHolder;
    this.ivChange = ivChange;
    this.toolbar = toolbar;
    this.tvChange = tvChange;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorFragmentDeviceResetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached with no parent, so the caller must add getRoot to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorFragmentDeviceResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded to the inflater. The parent only shapes layout params, and
    // the addView below does the attaching, which requires parent to be non-null in that case.
    View root = inflater.inflate(R.layout.activator_fragment_device_reset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorFragmentDeviceResetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The labeled block is left by break at the first null lookup, with id still set to that
    // view's id, so the code after the block reports the right name.
    missingId: {
      id = R.id.action_bar_layout;
      RelativeLayout actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.cv_not_support;
      CardView cvNotSupport = ViewBindings.findChildViewById(rootView, id);
      if (cvNotSupport == null) {
        break missingId;
      }

      id = R.id.fl_place_holder;
      FrameLayout flPlaceHolder = ViewBindings.findChildViewById(rootView, id);
      if (flPlaceHolder == null) {
        break missingId;
      }

      id = R.id.ivChange;
      ThingImageView ivChange = ViewBindings.findChildViewById(rootView, id);
      if (ivChange == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tvChange;
      TextView tvChange = ViewBindings.findChildViewById(rootView, id);
      if (tvChange == null) {
        break missingId;
      }

      return new ActivatorFragmentDeviceResetBinding((LinearLayout) rootView, actionBarLayout,
          cvNotSupport, flPlaceHolder, ivChange, toolbar, tvChange);
    }
    // getResourceName yields the full package:id/name form of the missing id, for example one
    // ending in id/toolbar when the toolbar is absent from the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
