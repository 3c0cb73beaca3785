/*
 * Binds the timer restart screen's layout to typed references for its twelve child views. These
 * are the hour, minute and meridiem number pickers and their container, the timer switch row and
 * switch, the remark item, two text labels and two divider views. inflate builds the tree from
 * activity_device_timer_restart and hands the root to bind. bind resolves each id in a fixed order
 * and either returns a fully filled instance or throws on the first absent view. Instances hold
 * plain final references and do no work of their own after construction.
 */
package com.calverex.smart.device.restart.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.device.restart.R;
import com.calverex.smart.uispecs.component.AdaptiveItemView;
import com.calverex.smart.uispecs.component.NumberPicker;
import com.calverex.smart.uispecs.component.SwitchButton;

public final class ActivityDeviceTimerRestartBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View actionBarLayout;

  @NonNull
  public final NumberPicker npHour;

  @NonNull
  public final NumberPicker npMeridiem;

  @NonNull
  public final NumberPicker npMinute;

  @NonNull
  public final RelativeLayout rlNp;

  @NonNull
  public final RelativeLayout rlTimerSwitch;

  @NonNull
  public final SwitchButton timerSwitch;

  @NonNull
  public final AdaptiveItemView tvRemark;

  @NonNull
  public final TextView tvSwitchTimer;

  @NonNull
  public final TextView tvTimerSelectTitle;

  @NonNull
  public final View vLineDown;

  @NonNull
  public final View vLineUp;

  /**
   * Private, so instances come only from bind after all twelve lookups have succeeded. Each
   * reference is stored unchanged.
   */
  private ActivityDeviceTimerRestartBinding(@NonNull LinearLayout rootView,
      @NonNull View actionBarLayout, @NonNull NumberPicker npHour,
      @NonNull NumberPicker npMeridiem, @NonNull NumberPicker npMinute,
      @NonNull RelativeLayout rlNp, @NonNull RelativeLayout rlTimerSwitch,
      @NonNull SwitchButton timerSwitch, @NonNull AdaptiveItemView tvRemark,
      @NonNull TextView tvSwitchTimer, @NonNull TextView tvTimerSelectTitle, @NonNull View vLineDown,
      @NonNull View vLineUp) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.npHour = npHour;
    this.npMeridiem = npMeridiem;
    this.npMinute = npMinute;
    this.rlNp = rlNp;
    this.rlTimerSwitch = rlTimerSwitch;
    this.timerSwitch = timerSwitch;
    this.tvRemark = tvRemark;
    this.tvSwitchTimer = tvSwitchTimer;
    this.tvTimerSelectTitle = tvTimerSelectTitle;
    this.vLineDown = vLineDown;
    this.vLineUp = vLineUp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceTimerRestartBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout attributes from the XML are not turned into layout
    // params, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceTimerRestartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The root is added by hand below, so a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_device_timer_restart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceTimerRestartBinding bind(@NonNull View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    // Each step overwrites id before its lookup, so at the break id names exactly the view not
    // found. For example, if np_hour and v_line_up are both absent, np_hour is reported because it
    // is checked first.
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      // The result is cast to the declared type on assignment. A view with this id that is not the
      // uispecs NumberPicker fails with ClassCastException rather than yielding null.
      id = R.id.np_hour;
      NumberPicker npHour = ViewBindings.findChildViewById(rootView, id);
      if (npHour == null) {
        break missingId;
      }

      id = R.id.np_meridiem;
      NumberPicker npMeridiem = ViewBindings.findChildViewById(rootView, id);
      if (npMeridiem == null) {
        break missingId;
      }

      id = R.id.np_minute;
      NumberPicker npMinute = ViewBindings.findChildViewById(rootView, id);
      if (npMinute == null) {
        break missingId;
      }

      id = R.id.rlNp;
      RelativeLayout rlNp = ViewBindings.findChildViewById(rootView, id);
      if (rlNp == null) {
        break missingId;
      }

      id = R.id.rlTimerSwitch;
      RelativeLayout rlTimerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rlTimerSwitch == null) {
        break missingId;
      }

      id = R.id.timer_switch;
      SwitchButton timerSwitch = ViewBindings.findChildViewById(rootView, id);
      if (timerSwitch == null) {
        break missingId;
      }

      id = R.id.tvRemark;
      AdaptiveItemView tvRemark = ViewBindings.findChildViewById(rootView, id);
      if (tvRemark == null) {
        break missingId;
      }

      id = R.id.tv_switch_timer;
      TextView tvSwitchTimer = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitchTimer == null) {
        break missingId;
      }

      id = R.id.tvTimerSelectTitle;
      TextView tvTimerSelectTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTimerSelectTitle == null) {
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

      // Reached only when all twelve lookups returned non-null. The root must be a LinearLayout or
      // this cast throws.
      return new ActivityDeviceTimerRestartBinding((LinearLayout) rootView, actionBarLayout, npHour,
          npMeridiem, npMinute, rlNp, rlTimerSwitch, timerSwitch, tvRemark, tvSwitchTimer,
          tvTimerSelectTitle, vLineDown, vLineUp);
    }
    // getResourceName renders the failing int id as its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
