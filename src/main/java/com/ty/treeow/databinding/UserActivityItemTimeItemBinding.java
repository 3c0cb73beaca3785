/*
 * Binds user_activity_item_time_item, whose root is itself a single TextView, so there are no
 * children to look up and getRoot is the only view exposed.
 */
package com.ty.treeow.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ty.treeow.R;

public final class UserActivityItemTimeItemBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private UserActivityItemTimeItemBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static UserActivityItemTimeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserActivityItemTimeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is passed straight to bind, which checks only that it is non-null and a
    // TextView.
    View root = inflater.inflate(R.layout.user_activity_item_time_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserActivityItemTimeItemBinding bind(@NonNull View rootView) {
    // An explicit null check takes the place of the child lookups used by the multi-view bindings;
    // a null root throws NullPointerException with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ClassCastException results if the root is not a TextView.
    return new UserActivityItemTimeItemBinding((TextView) rootView);
  }
}
