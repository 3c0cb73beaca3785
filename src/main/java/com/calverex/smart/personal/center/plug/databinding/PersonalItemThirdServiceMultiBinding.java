/*
 * Binds personal_item_third_service_multi, whose root LinearLayout is itself the view exposed as
 * layoutThirdMultipart. There are no child lookups, so bind only guards against a null root before
 * casting it.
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

public final class PersonalItemThirdServiceMultiBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutThirdMultipart;

  private PersonalItemThirdServiceMultiBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutThirdMultipart) {
    this.rootView = rootView;
    this.layoutThirdMultipart = layoutThirdMultipart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalItemThirdServiceMultiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalItemThirdServiceMultiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.personal_item_third_service_multi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalItemThirdServiceMultiBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a binding with a null root could be
    // built. This check is the only guard here, because no lookup exists to fail.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // layoutThirdMultipart and getRoot() return the same object, so a change made through either
    // one affects the single root view.
    LinearLayout layoutThirdMultipart = (LinearLayout) rootView;

    return new PersonalItemThirdServiceMultiBinding((LinearLayout) rootView, layoutThirdMultipart);
  }
}
