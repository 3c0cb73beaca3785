/*
 * Binds the toolbar scan layout, whose root is itself the single ThingTextView; rootView and
 * tvMenuScan refer to the same object, so nothing is looked up and no ID can be missing.
 */
package com.calverex.smart.personal.center.plug.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.personal.center.plug.R;
import com.calverex.smart.widget.ThingTextView;

public final class PersonalCenterToolbarScanBinding implements ViewBinding {
  @NonNull
  private final ThingTextView rootView;

  @NonNull
  public final ThingTextView tvMenuScan;

  private PersonalCenterToolbarScanBinding(@NonNull ThingTextView rootView,
      @NonNull ThingTextView tvMenuScan) {
    this.rootView = rootView;
    this.tvMenuScan = tvMenuScan;
  }

  @Override
  @NonNull
  public ThingTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalCenterToolbarScanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalCenterToolbarScanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attaching below with attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.personal_center_toolbar_scan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalCenterToolbarScanBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass both casts and yield a binding holding null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the scan text view; a root of another type throws ClassCastException here.
    ThingTextView tvMenuScan = (ThingTextView) rootView;

    return new PersonalCenterToolbarScanBinding((ThingTextView) rootView, tvMenuScan);
  }
}
