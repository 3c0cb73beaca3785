/*
 * Binds a single progress bar inflated directly into a caller-supplied parent, which becomes the
 * binding's root. bind requires that a ProgressBar with the mProgress ID can be found under that
 * root.
 */
package com.calverex.smart.activator.search.result.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.search.result.R;

public final class ActivatorStepGroupProgressBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar mProgress;

  private ActivatorStepGroupProgressBinding(@NonNull View rootView,
      @NonNull ProgressBar mProgress) {
    this.rootView = rootView;
    this.mProgress = mProgress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorStepGroupProgressBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front, since the content would have nowhere to attach and bind
    // would have no root to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching into parent is why bind receives parent; each call adds another copy of the
    // content to it.
    inflater.inflate(R.layout.activator_step_group_progress, parent);
    return bind(parent);
  }

  @NonNull
  public static ActivatorStepGroupProgressBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      id = R.id.mProgress;
      ProgressBar mProgress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (mProgress == null) {
        break missingId;
      }

      return new ActivatorStepGroupProgressBinding(rootView, mProgress);
    }
    // Only mProgress can fail, so the message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
