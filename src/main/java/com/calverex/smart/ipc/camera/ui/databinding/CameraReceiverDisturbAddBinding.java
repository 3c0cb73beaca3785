/*
 * Binds the camera_receiver_disturb_add layout, rooted in a ConstraintLayout, to final fields for
 * its repeat row, time picker, toolbar with title, repeat-setting text, and cancel and save texts.
 * Callers get an instance either by inflate, which creates the layout and passes its root to bind,
 * or by calling bind on an existing tree. bind looks up the seven children in field order and
 * builds the object only if every one is found; otherwise it throws with the missing view's
 * resource name.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.uispecs.component.timepicker.SETimerPicker;

public final class CameraReceiverDisturbAddBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flAddPeriodRepeat;

  @NonNull
  public final SETimerPicker seTimePicker;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final Toolbar toolbarTopView;

  @NonNull
  public final TextView tvAddPeriodRepeatSetting;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvSave;

  private CameraReceiverDisturbAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flAddPeriodRepeat, @NonNull SETimerPicker seTimePicker,
      @NonNull TextView toolbarTitle, @NonNull Toolbar toolbarTopView,
      @NonNull TextView tvAddPeriodRepeatSetting, @NonNull TextView tvCancel,
      @NonNull TextView tvSave) {
    this.rootView = rootView;
    this.flAddPeriodRepeat = flAddPeriodRepeat;
    this.seTimePicker = seTimePicker;
    this.toolbarTitle = toolbarTitle;
    this.toolbarTopView = toolbarTopView;
    this.tvAddPeriodRepeatSetting = tvAddPeriodRepeatSetting;
    this.tvCancel = tvCancel;
    this.tvSave = tvSave;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraReceiverDisturbAddBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraReceiverDisturbAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater build layout params for the
    // parent type without attaching, and the explicit addView keeps attaching a separate step; it
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.camera_receiver_disturb_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraReceiverDisturbAddBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below, which reports its ID.
    int id;
    // Each lookup sets id first, so a break leaves id at the view that was not found; with
    // tv_cancel and tv_save both missing, only tv_cancel is reported because it comes earlier.
    missingId: {
      id = R.id.fl_add_period_repeat;
      FrameLayout flAddPeriodRepeat = ViewBindings.findChildViewById(rootView, id);
      if (flAddPeriodRepeat == null) {
        break missingId;
      }

      id = R.id.se_time_picker;
      SETimerPicker seTimePicker = ViewBindings.findChildViewById(rootView, id);
      if (seTimePicker == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_top_view;
      Toolbar toolbarTopView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTopView == null) {
        break missingId;
      }

      id = R.id.tv_add_period_repeat_setting;
      TextView tvAddPeriodRepeatSetting = ViewBindings.findChildViewById(rootView, id);
      if (tvAddPeriodRepeatSetting == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_save;
      TextView tvSave = ViewBindings.findChildViewById(rootView, id);
      if (tvSave == null) {
        break missingId;
      }

      // Reaching this line means all seven lookups returned non-null, matching the @NonNull
      // fields; a root that is not a ConstraintLayout fails the cast with a ClassCastException.
      return new CameraReceiverDisturbAddBinding((ConstraintLayout) rootView, flAddPeriodRepeat,
          seTimePicker, toolbarTitle, toolbarTopView, tvAddPeriodRepeatSetting, tvCancel, tvSave);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
