/*
 * Holds typed references to three views of one inflated layout: two LinearLayout rows and a
 * toolbar, all under a LinearLayout root. Callers get a binding either from an inflate overload,
 * which builds the view tree and hands it to bind, or by passing a tree they already hold to bind
 * directly. bind resolves every child once, so the fields stay fixed for the binding's life.
 */
package com.calverex.smart.activator.search.result.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.search.result.R;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;

public final class ActivatorActivityBleWiredChooseTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout lvWiredWay;

  @NonNull
  public final LinearLayout lvWirelessWay;

  @NonNull
  public final ThingCommonToolbar toolbar;

  private ActivatorActivityBleWiredChooseTypeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout lvWiredWay, @NonNull LinearLayout lvWirelessWay,
      @NonNull ThingCommonToolbar toolbar) {
    this.rootView = rootView;
    this.lvWiredWay = lvWiredWay;
    this.lvWirelessWay = lvWirelessWay;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorActivityBleWiredChooseTypeBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorActivityBleWiredChooseTypeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so it never attaches the view; the parent only shapes layout
    // parameters. Attaching happens below, so attachToParent true with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.activator_activity_ble_wired_choose_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorActivityBleWiredChooseTypeBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Lookups run in this order. If both lvWiredWay and lvWirelessWay are missing, the break
      // happens at lvWiredWay and only that id is reported.
      id = R.id.lvWiredWay;
      LinearLayout lvWiredWay = ViewBindings.findChildViewById(rootView, id);
      if (lvWiredWay == null) {
        break missingId;
      }

      id = R.id.lvWirelessWay;
      LinearLayout lvWirelessWay = ViewBindings.findChildViewById(rootView, id);
      if (lvWirelessWay == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new ActivatorActivityBleWiredChooseTypeBinding((LinearLayout) rootView, lvWiredWay,
          lvWirelessWay, toolbar);
    }
    // getResourceName expands the int id into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
