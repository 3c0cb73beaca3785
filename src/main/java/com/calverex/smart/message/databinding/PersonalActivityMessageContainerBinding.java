/*
 * Wraps the message-container layout, whose root is a plain View with no child fields. The binding
 * exposes only getRoot, so bind just checks the root and stores it.
 */
package com.calverex.smart.message.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.message.R;

public final class PersonalActivityMessageContainerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private PersonalActivityMessageContainerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalActivityMessageContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attach false, yielding a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalActivityMessageContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; attachToParent true adds the root by hand and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.personal_activity_message_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalActivityMessageContainerBinding bind(@NonNull View rootView) {
    // With no child ids to resolve, this null check is the only validation, and it fails at once
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new PersonalActivityMessageContainerBinding(rootView);
  }
}
