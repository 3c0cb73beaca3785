/*
 * Binds personal_item_third_service: a LinearLayout root holding a PersonalThirdPartyViewStub
 * under layout_third_title_stub. inflate creates the views and hands the root to bind. bind finds
 * the stub among the root's descendants and builds the binding only if it exists.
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
import com.calverex.smart.personal.center.plug.widget.PersonalThirdPartyViewStub;

public final class PersonalItemThirdServiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final PersonalThirdPartyViewStub layoutThirdTitleStub;

  private PersonalItemThirdServiceBinding(@NonNull LinearLayout rootView,
      @NonNull PersonalThirdPartyViewStub layoutThirdTitleStub) {
    this.rootView = rootView;
    this.layoutThirdTitleStub = layoutThirdTitleStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PersonalItemThirdServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PersonalItemThirdServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is split from inflation: the inflater gets the parent only for layout params.
    // addView then attaches when requested, which throws if the parent is null.
    View root = inflater.inflate(R.layout.personal_item_third_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PersonalItemThirdServiceBinding bind(@NonNull View rootView) {
    int id;
    // On a failed lookup, control leaves this block with id set to the absent resource. The code
    // below reports that resource by name.
    missingId: {
      id = R.id.layout_third_title_stub;
      PersonalThirdPartyViewStub layoutThirdTitleStub = ViewBindings.findChildViewById(rootView, id);
      if (layoutThirdTitleStub == null) {
        break missingId;
      }

      // The cast to LinearLayout throws ClassCastException for any other root type.
      return new PersonalItemThirdServiceBinding((LinearLayout) rootView, layoutThirdTitleStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
