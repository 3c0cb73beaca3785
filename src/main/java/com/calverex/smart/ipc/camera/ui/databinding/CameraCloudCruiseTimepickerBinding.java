/*
 * Binds a start and end time picker layout: three NumberPickers per side for hour, minute and time
 * mode, plus a row container, a picker container and two divider views. bind looks up all ten
 * children under the RelativeLayout root in a fixed order and passes them to the private
 * constructor. If any lookup returns null, control leaves the labelled block and a
 * NullPointerException names that id. Callers therefore get either a fully filled binding or an
 * exception, never a partial binding.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.uispecs.component.NumberPicker;

public final class CameraCloudCruiseTimepickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Field order matches the constructor's parameter order; six of these share the type
   * NumberPicker, so swapping two arguments when editing would still compile and silently cross
   * start and end pickers.
   */
  @NonNull
  public final NumberPicker endHour;

  @NonNull
  public final NumberPicker endMinute;

  @NonNull
  public final NumberPicker endTimeMode;

  @NonNull
  public final LinearLayout llTime;

  @NonNull
  public final RelativeLayout rlNp;

  @NonNull
  public final NumberPicker startHour;

  @NonNull
  public final NumberPicker startMinute;

  @NonNull
  public final NumberPicker startTimeMode;

  @NonNull
  public final View vLineDown;

  @NonNull
  public final View vLineUp;

  /**
   * Only bind calls this constructor, and only after every argument has been found non-null.
   */
  private CameraCloudCruiseTimepickerBinding(@NonNull RelativeLayout rootView,
      @NonNull NumberPicker endHour, @NonNull NumberPicker endMinute,
      @NonNull NumberPicker endTimeMode, @NonNull LinearLayout llTime,
      @NonNull RelativeLayout rlNp, @NonNull NumberPicker startHour,
      @NonNull NumberPicker startMinute, @NonNull NumberPicker startTimeMode,
      @NonNull View vLineDown, @NonNull View vLineUp) {
    this.rootView = rootView;
    this.endHour = endHour;
    this.endMinute = endMinute;
    this.endTimeMode = endTimeMode;
    this.llTime = llTime;
    this.rlNp = rlNp;
    this.startHour = startHour;
    this.startMinute = startMinute;
    this.startTimeMode = startTimeMode;
    this.vLineDown = vLineDown;
    this.vLineUp = vLineUp;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraCloudCruiseTimepickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraCloudCruiseTimepickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false makes the call return the layout root, not the parent, so bind receives
    // the view that holds these ids.
    View root = inflater.inflate(R.layout.camera_cloud_cruise_timepicker, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraCloudCruiseTimepickerBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing leaves the block with its id.
    int id;
    missingId: {
      // Ids are checked in the order written, so when several are missing the message names the
      // earliest: with end_minute and start_hour both absent, it reports end_minute and never
      // reaches start_hour.
      id = R.id.end_hour;
      NumberPicker endHour = ViewBindings.findChildViewById(rootView, id);
      if (endHour == null) {
        break missingId;
      }

      id = R.id.end_minute;
      NumberPicker endMinute = ViewBindings.findChildViewById(rootView, id);
      if (endMinute == null) {
        break missingId;
      }

      id = R.id.end_time_mode;
      NumberPicker endTimeMode = ViewBindings.findChildViewById(rootView, id);
      if (endTimeMode == null) {
        break missingId;
      }

      id = R.id.ll_time;
      LinearLayout llTime = ViewBindings.findChildViewById(rootView, id);
      if (llTime == null) {
        break missingId;
      }

      // rl_np is found by lookup, not taken from the root, so it must be a distinct view beneath
      // the root RelativeLayout.
      id = R.id.rl_np;
      RelativeLayout rlNp = ViewBindings.findChildViewById(rootView, id);
      if (rlNp == null) {
        break missingId;
      }

      id = R.id.start_hour;
      NumberPicker startHour = ViewBindings.findChildViewById(rootView, id);
      if (startHour == null) {
        break missingId;
      }

      id = R.id.start_minute;
      NumberPicker startMinute = ViewBindings.findChildViewById(rootView, id);
      if (startMinute == null) {
        break missingId;
      }

      id = R.id.start_time_mode;
      NumberPicker startTimeMode = ViewBindings.findChildViewById(rootView, id);
      if (startTimeMode == null) {
        break missingId;
      }

      id = R.id.v_line_down;
      View vLineDown = ViewBindings.findChildViewById(rootView, id);
      if (vLineDown == null) {
        break missingId;
      }

      id = R.id.v_line_up;
      View vLineUp = ViewBindings.findChildViewById(rootView, id);
      if (vLineUp == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout; the ten views found are passed
      // in constructor order, with the end pickers before llTime and the start pickers after rlNp.
      return new CameraCloudCruiseTimepickerBinding((RelativeLayout) rootView, endHour, endMinute,
          endTimeMode, llTime, rlNp, startHour, startMinute, startTimeMode, vLineDown, vLineUp);
    }
    // id still holds the last value assigned before the break, so getResourceName turns it into a
    // name such as package:id/end_minute for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
