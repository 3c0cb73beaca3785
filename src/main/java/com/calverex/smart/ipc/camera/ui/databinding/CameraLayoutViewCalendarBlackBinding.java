/*
 * Wraps the black calendar layout, a ConstraintLayout root holding left and right buttons, a
 * Calendar view, cancel, today and year-month labels, and a switch row. inflate builds the tree
 * from R.layout.camera_layout_view_calendar_black and passes it to bind. bind resolves the seven
 * children in declaration order and throws on the first absent one. Calendar here is the project's
 * own calendar view from the uiview package, not java.util.Calendar.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.uiview.calendar.Calendar;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraLayoutViewCalendarBlackBinding implements ViewBinding {
  /**
   * Held only for getRoot; no public field points at the root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView btnLeft;

  @NonNull
  public final ImageView btnRight;

  @NonNull
  public final Calendar idCalendar;

  @NonNull
  public final TextView idTvCancel;

  @NonNull
  public final TextView idTvToday;

  @NonNull
  public final TextView idTvYearMonth;

  @NonNull
  public final RelativeLayout rlSwitch;

  private CameraLayoutViewCalendarBlackBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnLeft, @NonNull ImageView btnRight, @NonNull Calendar idCalendar,
      @NonNull TextView idTvCancel, @NonNull TextView idTvToday, @NonNull TextView idTvYearMonth,
      @NonNull RelativeLayout rlSwitch) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.idCalendar = idCalendar;
    this.idTvCancel = idTvCancel;
    this.idTvToday = idTvToday;
    this.idTvYearMonth = idTvYearMonth;
    this.rlSwitch = rlSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraLayoutViewCalendarBlackBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the result is detached, and its root has no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraLayoutViewCalendarBlackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_layout_view_calendar_black, parent, false);
    // With attachToParent true, parent must be non-null or addView throws NullPointerException.
    // Inflation itself never attaches.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraLayoutViewCalendarBlackBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run top to bottom, and the first null breaks out with id still set to that lookup's
    // id, skipping the constructor. If btn_left is missing, no later id is even checked.
    missingId: {
      id = R.id.btn_left;
      ImageView btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      ImageView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.id_calendar;
      // The type comes from the generic findChildViewById, so a view with this id but another
      // class raises ClassCastException here rather than returning null.
      Calendar idCalendar = ViewBindings.findChildViewById(rootView, id);
      if (idCalendar == null) {
        break missingId;
      }

      id = R.id.id_tv_cancel;
      TextView idTvCancel = ViewBindings.findChildViewById(rootView, id);
      if (idTvCancel == null) {
        break missingId;
      }

      id = R.id.id_tv_today;
      TextView idTvToday = ViewBindings.findChildViewById(rootView, id);
      if (idTvToday == null) {
        break missingId;
      }

      id = R.id.id_tv_year_month;
      TextView idTvYearMonth = ViewBindings.findChildViewById(rootView, id);
      if (idTvYearMonth == null) {
        break missingId;
      }

      id = R.id.rl_switch;
      RelativeLayout rlSwitch = ViewBindings.findChildViewById(rootView, id);
      if (rlSwitch == null) {
        break missingId;
      }

      // The root cast expects a ConstraintLayout; any other root type throws ClassCastException
      // even after all children were found.
      return new CameraLayoutViewCalendarBlackBinding((ConstraintLayout) rootView, btnLeft, btnRight,
          idCalendar, idTvCancel, idTvToday, idTvYearMonth, rlSwitch);
    }
    // Converts the last id tried into its resource name for the message; for example, it ends in
    // id/rl_switch when only the switch row is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
