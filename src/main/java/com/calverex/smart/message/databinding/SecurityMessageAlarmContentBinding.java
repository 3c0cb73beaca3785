/*
 * Wraps the security_message_alarm_content layout as a holder of typed references. The references
 * cover a calendar view, a filter container, a list, two text actions and a background view. Both
 * inflate overloads end in bind, which looks up seven required children by id in a fixed order. If
 * any child is missing, bind throws an exception naming the first missing id. None of the public
 * fields aliases the root; the root is cast to ConstraintLayout only once every lookup has passed.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.message.R;
import com.calverex.smart.message.base.widget.calendar.ThingToolCalendarView;

public final class SecurityMessageAlarmContentBinding implements ViewBinding {
  /**
   * Private; getRoot returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThingToolCalendarView dayPickerView;

  @NonNull
  public final FrameLayout flFilterOperaContent;

  @NonNull
  public final LinearLayout llFilterBottom;

  @NonNull
  public final RecyclerView rvFilter;

  @NonNull
  public final TextView tvSelectConfirm;

  @NonNull
  public final TextView tvSelectReset;

  /**
   * Declared as a plain View, so any widget class carrying v_backgroud satisfies the lookup.
   */
  @NonNull
  public final View vBackgroud;

  private SecurityMessageAlarmContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThingToolCalendarView dayPickerView, @NonNull FrameLayout flFilterOperaContent,
      @NonNull LinearLayout llFilterBottom, @NonNull RecyclerView rvFilter,
      @NonNull TextView tvSelectConfirm, @NonNull TextView tvSelectReset, @NonNull View vBackgroud) {
    this.rootView = rootView;
    this.dayPickerView = dayPickerView;
    this.flFilterOperaContent = flFilterOperaContent;
    this.llFilterBottom = llFilterBottom;
    this.rvFilter = rvFilter;
    this.tvSelectConfirm = tvSelectConfirm;
    this.tvSelectReset = tvSelectReset;
    this.vBackgroud = vBackgroud;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecurityMessageAlarmContentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are built for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecurityMessageAlarmContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params because attachToRoot is false. Attaching happens
    // below, and requesting it with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.security_message_alarm_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurityMessageAlarmContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Failed lookups break out of this block with id left at the absent id. Order matters: if both
    // rv_filter and tv_select_reset are missing, the message names rv_filter.
    missingId: {
      id = R.id.day_picker_view;
      // ThingToolCalendarView must be the class, or a subclass, of the view with this id;
      // otherwise the cast of the generic result throws a ClassCastException.
      ThingToolCalendarView dayPickerView = ViewBindings.findChildViewById(rootView, id);
      if (dayPickerView == null) {
        break missingId;
      }

      id = R.id.fl_filter_opera_content;
      FrameLayout flFilterOperaContent = ViewBindings.findChildViewById(rootView, id);
      if (flFilterOperaContent == null) {
        break missingId;
      }

      id = R.id.ll_filter_bottom;
      LinearLayout llFilterBottom = ViewBindings.findChildViewById(rootView, id);
      if (llFilterBottom == null) {
        break missingId;
      }

      id = R.id.rv_filter;
      RecyclerView rvFilter = ViewBindings.findChildViewById(rootView, id);
      if (rvFilter == null) {
        break missingId;
      }

      id = R.id.tv_select_confirm;
      TextView tvSelectConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectConfirm == null) {
        break missingId;
      }

      id = R.id.tv_select_reset;
      TextView tvSelectReset = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectReset == null) {
        break missingId;
      }

      id = R.id.v_backgroud;
      View vBackgroud = ViewBindings.findChildViewById(rootView, id);
      if (vBackgroud == null) {
        break missingId;
      }

      // The root cast comes last, so a missing child is reported before a root of the wrong type
      // is detected.
      return new SecurityMessageAlarmContentBinding((ConstraintLayout) rootView, dayPickerView,
          flFilterOperaContent, llFilterBottom, rvFilter, tvSelectConfirm, tvSelectReset,
          vBackgroud);
    }
    // Translates the failing id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
