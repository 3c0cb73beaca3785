/*
 * Wraps the effective-period screen's view tree, whose root is a LinearLayout holding six
 * ThingCommonCell rows and a ThingCommonToolbar. Both inflate overloads build the tree from
 * R.layout.scene_activity_effective_period and pass its root to bind. bind looks up each required
 * child by id in a fixed order. It either returns an instance holding all of them or throws,
 * naming the first id it could not find. Callers read the public final fields directly, and
 * nothing reassigns them after construction.
 */
package com.calverex.smart.scene.construct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.scene.construct.R;
import com.calverex.smart.widget.common.cell.ThingCommonCell;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;

public final class SceneActivityEffectivePeriodBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ThingCommonCell thingCellAllDay;

  @NonNull
  public final ThingCommonCell thingCellCustom;

  @NonNull
  public final ThingCommonCell thingCellDay;

  @NonNull
  public final ThingCommonCell thingCellLocation;

  @NonNull
  public final ThingCommonCell thingCellNight;

  @NonNull
  public final ThingCommonCell thingCellPeriodRepeat;

  @NonNull
  public final ThingCommonToolbar toolbar;

  /**
   * Private, so instances come only from bind, which has already rejected a null result for every
   * child passed in.
   */
  private SceneActivityEffectivePeriodBinding(@NonNull LinearLayout rootView,
      @NonNull ThingCommonCell thingCellAllDay, @NonNull ThingCommonCell thingCellCustom,
      @NonNull ThingCommonCell thingCellDay, @NonNull ThingCommonCell thingCellLocation,
      @NonNull ThingCommonCell thingCellNight, @NonNull ThingCommonCell thingCellPeriodRepeat,
      @NonNull ThingCommonToolbar toolbar) {
    this.rootView = rootView;
    this.thingCellAllDay = thingCellAllDay;
    this.thingCellCustom = thingCellCustom;
    this.thingCellDay = thingCellDay;
    this.thingCellLocation = thingCellLocation;
    this.thingCellNight = thingCellNight;
    this.thingCellPeriodRepeat = thingCellPeriodRepeat;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SceneActivityEffectivePeriodBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SceneActivityEffectivePeriodBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so the inflater can build layout params suited to it. Attaching is
    // always false here and done by hand below, so the same root reaches bind either way.
    View root = inflater.inflate(R.layout.scene_activity_effective_period, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SceneActivityEffectivePeriodBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup and breaks out of this block on null, which skips the
    // constructor and reaches the throw below. For example, if thing_cell_all_day is found but
    // thing_cell_custom is not, id still holds R.id.thing_cell_custom when the message is built.
    missingId: {
      id = R.id.thing_cell_all_day;
      // The generic result is cast to ThingCommonCell on assignment. A view with this id but of
      // another type therefore fails with ClassCastException, not with the missing-view error.
      ThingCommonCell thingCellAllDay = ViewBindings.findChildViewById(rootView, id);
      if (thingCellAllDay == null) {
        break missingId;
      }

      id = R.id.thing_cell_custom;
      ThingCommonCell thingCellCustom = ViewBindings.findChildViewById(rootView, id);
      if (thingCellCustom == null) {
        break missingId;
      }

      id = R.id.thing_cell_day;
      ThingCommonCell thingCellDay = ViewBindings.findChildViewById(rootView, id);
      if (thingCellDay == null) {
        break missingId;
      }

      id = R.id.thing_cell_location;
      ThingCommonCell thingCellLocation = ViewBindings.findChildViewById(rootView, id);
      if (thingCellLocation == null) {
        break missingId;
      }

      id = R.id.thing_cell_night;
      ThingCommonCell thingCellNight = ViewBindings.findChildViewById(rootView, id);
      if (thingCellNight == null) {
        break missingId;
      }

      id = R.id.thing_cell_period_repeat;
      ThingCommonCell thingCellPeriodRepeat = ViewBindings.findChildViewById(rootView, id);
      if (thingCellPeriodRepeat == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The layout's root must really be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new SceneActivityEffectivePeriodBinding((LinearLayout) rootView, thingCellAllDay,
          thingCellCustom, thingCellDay, thingCellLocation, thingCellNight, thingCellPeriodRepeat,
          toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
