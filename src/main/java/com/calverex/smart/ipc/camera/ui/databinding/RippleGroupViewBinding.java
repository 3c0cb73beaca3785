/*
 * Binds the ripple_group_view layout, giving typed access to an indicator view and four image
 * views. inflate creates the layout and delegates to bind, which looks up monidicator, normal,
 * wave1, wave2 and wave3 by ID in that order. The first lookup that returns null breaks out, and
 * bind throws a NullPointerException carrying that view's resource name. The binding is built only
 * when all five views are found.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.uiview.view.Monindicator;
import com.calverex.smart.ipc.camera.ui.R;

public final class RippleGroupViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Monindicator monidicator;

  @NonNull
  public final ImageView normal;

  @NonNull
  public final ImageView wave1;

  @NonNull
  public final ImageView wave2;

  @NonNull
  public final ImageView wave3;

  private RippleGroupViewBinding(@NonNull LinearLayout rootView,
      @NonNull Monindicator monidicator, @NonNull ImageView normal, @NonNull ImageView wave1,
      @NonNull ImageView wave2, @NonNull ImageView wave3) {
    this.rootView = rootView;
    this.monidicator = monidicator;
    this.normal = normal;
    this.wave1 = wave1;
    this.wave2 = wave2;
    this.wave3 = wave3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RippleGroupViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RippleGroupViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets the parent supply layout params. The root is
    // attached by addView below only when attachToParent is true, and in that case parent must not
    // be null.
    View root = inflater.inflate(R.layout.ripple_group_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RippleGroupViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.monidicator;
      // The result is assigned to a Monindicator variable, so this line fails with a
      // ClassCastException if the view at this ID has a different type.
      Monindicator monidicator = ViewBindings.findChildViewById(rootView, id);
      if (monidicator == null) {
        break missingId;
      }

      id = R.id.normal;
      ImageView normal = ViewBindings.findChildViewById(rootView, id);
      if (normal == null) {
        break missingId;
      }

      id = R.id.wave1;
      ImageView wave1 = ViewBindings.findChildViewById(rootView, id);
      if (wave1 == null) {
        break missingId;
      }

      // If wave2 and wave3 were both absent, the break happens here and the message names wave2
      // only, since wave3 is never searched.
      id = R.id.wave2;
      ImageView wave2 = ViewBindings.findChildViewById(rootView, id);
      if (wave2 == null) {
        break missingId;
      }

      id = R.id.wave3;
      ImageView wave3 = ViewBindings.findChildViewById(rootView, id);
      if (wave3 == null) {
        break missingId;
      }

      return new RippleGroupViewBinding((LinearLayout) rootView, monidicator, normal, wave1, wave2,
          wave3);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
