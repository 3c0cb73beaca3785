/*
 * Holds typed references to six TextViews inside a ConstraintLayout root. Inflation goes through
 * the two inflate overloads into bind, and bind can also take an existing tree. bind checks each
 * of the six ids in turn and constructs the binding only after all are found. On a miss it stops
 * at that view and throws a NullPointerException carrying the resource name, so the views after it
 * are never looked up.
 */
package com.calverex.smart.activator.search.result.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.search.result.R;

public final class ActivatorFragmentDeviceNotFindBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView tvDeviceBindDesc;

  @NonNull
  public final TextView tvDeviceBindLabel;

  @NonNull
  public final TextView tvDeviceStateDesc;

  @NonNull
  public final TextView tvDeviceStateLabel;

  @NonNull
  public final TextView tvProblemDesc;

  @NonNull
  public final TextView tvProblemLabel;

  private ActivatorFragmentDeviceNotFindBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvDeviceBindDesc, @NonNull TextView tvDeviceBindLabel,
      @NonNull TextView tvDeviceStateDesc, @NonNull TextView tvDeviceStateLabel,
      @NonNull TextView tvProblemDesc, @NonNull TextView tvProblemLabel) {
    this.rootView = rootView;
    this.tvDeviceBindDesc = tvDeviceBindDesc;
    this.tvDeviceBindLabel = tvDeviceBindLabel;
    this.tvDeviceStateDesc = tvDeviceStateDesc;
    this.tvDeviceStateLabel = tvDeviceStateLabel;
    this.tvProblemDesc = tvProblemDesc;
    this.tvProblemLabel = tvProblemLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorFragmentDeviceNotFindBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the inflated root has no container layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorFragmentDeviceNotFindBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never forwarded; the inflater gets false, and attaching happens in the
    // branch below, which needs a non-null parent when the flag is true.
    View root = inflater.inflate(R.layout.activator_fragment_device_not_find, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorFragmentDeviceNotFindBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // tvDeviceBindDesc is checked first and tvProblemLabel last. If tvDeviceStateLabel is
      // missing, the two lookups after it are skipped, and the error names the tvDeviceStateLabel
      // id.
      id = R.id.tvDeviceBindDesc;
      TextView tvDeviceBindDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceBindDesc == null) {
        break missingId;
      }

      id = R.id.tvDeviceBindLabel;
      TextView tvDeviceBindLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceBindLabel == null) {
        break missingId;
      }

      id = R.id.tvDeviceStateDesc;
      TextView tvDeviceStateDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceStateDesc == null) {
        break missingId;
      }

      id = R.id.tvDeviceStateLabel;
      TextView tvDeviceStateLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceStateLabel == null) {
        break missingId;
      }

      id = R.id.tvProblemDesc;
      TextView tvProblemDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvProblemDesc == null) {
        break missingId;
      }

      id = R.id.tvProblemLabel;
      TextView tvProblemLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvProblemLabel == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException here after
      // all lookups succeed.
      return new ActivatorFragmentDeviceNotFindBinding((ConstraintLayout) rootView, tvDeviceBindDesc,
          tvDeviceBindLabel, tvDeviceStateDesc, tvDeviceStateLabel, tvProblemDesc, tvProblemLabel);
    }
    // id still holds the value set just before the failed lookup; getResourceName expands it to
    // package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
