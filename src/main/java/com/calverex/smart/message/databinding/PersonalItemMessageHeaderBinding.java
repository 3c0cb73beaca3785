/*
 * Wraps the root of the personal_item_message_header layout, a FrameLayout with no child views
 * held, for typed access. Both inflate overloads build the view tree and hand it to bind, which
 * checks only for null and casts; getRoot returns that same FrameLayout.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.message.R;

public final class PersonalItemMessageHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private PersonalItemMessageHeaderBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalItemMessageHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalItemMessageHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the item's own root rather than
    // parent, and parent only supplies layout parameters.
    View root = inflater.inflate(R.layout.personal_item_message_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalItemMessageHeaderBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PersonalItemMessageHeaderBinding((FrameLayout) rootView);
  }
}
