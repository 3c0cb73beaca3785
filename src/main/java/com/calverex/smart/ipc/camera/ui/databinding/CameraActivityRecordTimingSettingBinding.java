/*
 * Binds the camera_activity_record_timing_setting layout to typed fields, among them a Toolbar,
 * several text views and a RecordPlanCalendarView. inflate creates the tree and calls bind, which
 * looks up nine child IDs in a fixed order and throws a NullPointerException naming the first one
 * absent. Otherwise the private constructor stores them all in final fields, and getRoot() returns
 * the ConstraintLayout root.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.panelmore.view.RecordPlanCalendarView;

public final class CameraActivityRecordTimingSettingBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clBottom;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * Typed as the androidx Toolbar, so the layout must use that class for toolbar_top_view rather
   * than the platform android.widget.Toolbar, or the lookup's cast fails.
   */
  @NonNull
  public final Toolbar toolbarTopView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvRecordCont;

  @NonNull
  public final TextView tvRecordEvent;

  @NonNull
  public final TextView tvSelectAll;

  @NonNull
  public final TextView tvSelectClear;

  @NonNull
  public final RecordPlanCalendarView viewCalendar;

  private CameraActivityRecordTimingSettingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clBottom, @NonNull TextView toolbarTitle,
      @NonNull Toolbar toolbarTopView, @NonNull TextView tvCancel, @NonNull TextView tvRecordCont,
      @NonNull TextView tvRecordEvent, @NonNull TextView tvSelectAll,
      @NonNull TextView tvSelectClear, @NonNull RecordPlanCalendarView viewCalendar) {
    this.rootView = rootView;
    this.clBottom = clBottom;
    this.toolbarTitle = toolbarTitle;
    this.toolbarTopView = toolbarTopView;
    this.tvCancel = tvCancel;
    this.tvRecordCont = tvRecordCont;
    this.tvRecordEvent = tvRecordEvent;
    this.tvSelectAll = tvSelectAll;
    this.tvSelectClear = tvSelectClear;
    this.viewCalendar = viewCalendar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraActivityRecordTimingSettingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, leaving the caller to add getRoot() to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraActivityRecordTimingSettingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; a non-null parent only provides layout params, and addView
    // attaches on request. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.camera_activity_record_timing_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraActivityRecordTimingSettingBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its ID can be reported.
    int id;
    missingId: {
      // Lookups stop at the first miss, so the reported ID depends on this order: with cl_bottom
      // and view_calendar both absent, only cl_bottom is named.
      id = R.id.cl_bottom;
      ConstraintLayout clBottom = ViewBindings.findChildViewById(rootView, id);
      if (clBottom == null) {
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

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_record_cont;
      TextView tvRecordCont = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordCont == null) {
        break missingId;
      }

      id = R.id.tv_record_event;
      TextView tvRecordEvent = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordEvent == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      TextView tvSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAll == null) {
        break missingId;
      }

      id = R.id.tv_select_clear;
      TextView tvSelectClear = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectClear == null) {
        break missingId;
      }

      id = R.id.view_calendar;
      // The custom calendar view is found like any other child; its class must match
      // RecordPlanCalendarView or the assignment's cast throws ClassCastException.
      RecordPlanCalendarView viewCalendar = ViewBindings.findChildViewById(rootView, id);
      if (viewCalendar == null) {
        break missingId;
      }

      // The root is cast only here, so a root of the wrong type surfaces only after all nine
      // lookups succeed.
      return new CameraActivityRecordTimingSettingBinding((ConstraintLayout) rootView, clBottom,
          toolbarTitle, toolbarTopView, tvCancel, tvRecordCont, tvRecordEvent, tvSelectAll,
          tvSelectClear, viewCalendar);
    }
    // id keeps the ID of the failed lookup; getResourceName renders it as package:id/name, e.g.
    // ending in id/tv_select_all when that view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
