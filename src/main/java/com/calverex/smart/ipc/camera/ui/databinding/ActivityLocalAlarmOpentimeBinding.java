/*
 * Binds the views of the activity_local_alarm_opentime layout to typed final fields: a
 * LinearLayout root, a nested toolbar binding, two ImageViews, an SETimerPicker and two
 * RelativeLayouts. Callers either use an inflate overload, which inflates the layout and ends in
 * bind, or pass an already inflated root straight to bind. bind looks up the six required views in
 * a fixed order and builds the object only when all of them are found; otherwise it throws, naming
 * the first id that was absent.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.uiview.view.SETimerPicker;
import com.calverex.smart.ipc.camera.ui.R;

public final class ActivityLocalAlarmOpentimeBinding implements ViewBinding {
  /**
   * Kept private and reached through getRoot, typed as the LinearLayout that bind casts the root
   * to.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Holds the nested binding for the included toolbar rather than the raw view, so the toolbar's
   * children are reached through this object.
   */
  @NonNull
  public final CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout;

  @NonNull
  public final ImageView ivMotionModelAllSelect;

  @NonNull
  public final ImageView ivMotionModelOpentimeSelect;

  @NonNull
  public final SETimerPicker motionTimepicker;

  @NonNull
  public final RelativeLayout rvMotionModelAll;

  @NonNull
  public final RelativeLayout rvMotionModelOpentimeSelect;

  /**
   * Private, so an instance exists only after bind has found every view; each field is set once
   * here and never reassigned.
   */
  private ActivityLocalAlarmOpentimeBinding(@NonNull LinearLayout rootView,
      @NonNull CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout,
      @NonNull ImageView ivMotionModelAllSelect, @NonNull ImageView ivMotionModelOpentimeSelect,
      @NonNull SETimerPicker motionTimepicker, @NonNull RelativeLayout rvMotionModelAll,
      @NonNull RelativeLayout rvMotionModelOpentimeSelect) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.ivMotionModelAllSelect = ivMotionModelAllSelect;
    this.ivMotionModelOpentimeSelect = ivMotionModelOpentimeSelect;
    this.motionTimepicker = motionTimepicker;
    this.rvMotionModelAll = rvMotionModelAll;
    this.rvMotionModelOpentimeSelect = rvMotionModelOpentimeSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocalAlarmOpentimeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to derive layout params from, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocalAlarmOpentimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because with true the inflater would return the parent,
    // and bind would then run against the parent instead of this layout's own root; a non-null
    // parent still supplies layout params.
    View root = inflater.inflate(R.layout.activity_local_alarm_opentime, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent, since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocalAlarmOpentimeBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id left in "id" for the error below.
    int id;
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }
      // The toolbar view is wrapped in its own binding before the remaining lookups run.
      CameraNewuiPanelMoreToolbarTopViewBinding binding_actionBarLayout = CameraNewuiPanelMoreToolbarTopViewBinding.bind(actionBarLayout);

      id = R.id.iv_motion_model_all_select;
      ImageView ivMotionModelAllSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivMotionModelAllSelect == null) {
        break missingId;
      }

      id = R.id.iv_motion_model_opentime_select;
      ImageView ivMotionModelOpentimeSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivMotionModelOpentimeSelect == null) {
        break missingId;
      }

      id = R.id.motion_timepicker;
      SETimerPicker motionTimepicker = ViewBindings.findChildViewById(rootView, id);
      if (motionTimepicker == null) {
        break missingId;
      }

      id = R.id.rv_motion_model_all;
      RelativeLayout rvMotionModelAll = ViewBindings.findChildViewById(rootView, id);
      if (rvMotionModelAll == null) {
        break missingId;
      }

      id = R.id.rv_motion_model_opentime_select;
      RelativeLayout rvMotionModelOpentimeSelect = ViewBindings.findChildViewById(rootView, id);
      if (rvMotionModelOpentimeSelect == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; a root of another type
      // fails here with a ClassCastException.
      return new ActivityLocalAlarmOpentimeBinding((LinearLayout) rootView, binding_actionBarLayout,
          ivMotionModelAllSelect, ivMotionModelOpentimeSelect, motionTimepicker, rvMotionModelAll,
          rvMotionModelOpentimeSelect);
    }
    // Turns the numeric id left by the failed lookup into its resource name, so a missing
    // timepicker reports a name ending in id/motion_timepicker.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
