/*
 * Binds the personal_item_head layout: a LinearLayout root holding one PersonalProfileViewStub,
 * which is found by id. Both inflate overloads end in bind, which looks up the stub and throws if
 * it is absent, so a returned binding always holds a non-null stub.
 */
package com.calverex.smart.personal.center.plug.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.personal.center.plug.R;
import com.calverex.smart.personal.center.plug.widget.PersonalProfileViewStub;

public final class PersonalItemHeadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PersonalProfileViewStub profileViewStub;

  private PersonalItemHeadBinding(@NonNull LinearLayout rootView,
      @NonNull PersonalProfileViewStub profileViewStub) {
    this.rootView = rootView;
    this.profileViewStub = profileViewStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalItemHeadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalItemHeadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view, but the parent still supplies layout params.
    // Attaching is left to addView, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.personal_item_head, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalItemHeadBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup jumps out of this labeled block with id still holding the resource that was
    // not found. The code after the block turns that id into a readable name for the exception.
    missingId: {
      id = R.id.profile_view_stub;
      PersonalProfileViewStub profileViewStub = ViewBindings.findChildViewById(rootView, id);
      if (profileViewStub == null) {
        break missingId;
      }

      // If the root is not a LinearLayout, this throws ClassCastException rather than the
      // missing-view error.
      return new PersonalItemHeadBinding((LinearLayout) rootView, profileViewStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
