/*
 * Binds personal_item_third_service_single: a LinearLayout root, also exposed as
 * layoutThirdSingle, plus a PersonalThirdPartySingleItemViewStub found by id. Both inflate
 * overloads funnel into bind. bind casts the root, looks up the stub, and throws with the resource
 * name if the stub is missing.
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
import com.calverex.smart.personal.center.plug.widget.PersonalThirdPartySingleItemViewStub;

public final class PersonalItemThirdServiceSingleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutThirdSingle;

  @NonNull
  public final PersonalThirdPartySingleItemViewStub thirdSingleStub;

  private PersonalItemThirdServiceSingleBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutThirdSingle,
      @NonNull PersonalThirdPartySingleItemViewStub thirdSingleStub) {
    this.rootView = rootView;
    this.layoutThirdSingle = layoutThirdSingle;
    this.thirdSingleStub = thirdSingleStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalItemThirdServiceSingleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalItemThirdServiceSingleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach the view; addView does that afterward. Passing true with
    // a null parent therefore throws NullPointerException.
    View root = inflater.inflate(R.layout.personal_item_third_service_single, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalItemThirdServiceSingleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before the lookup. A root that is not a LinearLayout throws
      // ClassCastException before any missing-id check can happen. layoutThirdSingle is the root
      // itself, the same object getRoot() returns.
      LinearLayout layoutThirdSingle = (LinearLayout) rootView;

      // Only this lookup can fail, so id is assigned just before it. It is not set earlier because
      // the cast above never breaks out of the block.
      id = R.id.third_single_stub;
      PersonalThirdPartySingleItemViewStub thirdSingleStub = ViewBindings.findChildViewById(rootView, id);
      if (thirdSingleStub == null) {
        break missingId;
      }

      return new PersonalItemThirdServiceSingleBinding((LinearLayout) rootView, layoutThirdSingle,
          thirdSingleStub);
    }
    // Reached only through a break, with id naming the absent stub in "package:type/entry" form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
