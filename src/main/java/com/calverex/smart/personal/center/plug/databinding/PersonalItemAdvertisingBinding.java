/*
 * Wraps the root LinearLayout of the personal_item_advertising layout. Callers either inflate the
 * layout or pass an existing view to bind, then reach it through getRoot. No child views are
 * bound, so bind only checks the root for null and casts it.
 */
package com.calverex.smart.personal.center.plug.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.personal.center.plug.R;

public final class PersonalItemAdvertisingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private PersonalItemAdvertisingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalItemAdvertisingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalItemAdvertisingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, though the parent's layout params
    // still apply. Attaching is done below, so passing true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.personal_item_advertising, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalItemAdvertisingBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a LinearLayout fails here with ClassCastException.
    return new PersonalItemAdvertisingBinding((LinearLayout) rootView);
  }
}
