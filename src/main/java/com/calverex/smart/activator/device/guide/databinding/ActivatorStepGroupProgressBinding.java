/*
 * Binds a progress layout whose views are inflated straight into a caller-supplied parent. inflate
 * adds the layout's views under that parent, and bind then searches the parent for the progress
 * bar. As a result, getRoot returns the parent rather than a new view, and no detached inflate is
 * offered.
 */
package com.calverex.smart.activator.device.guide.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.device.guide.R;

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
    // The parent is mandatory because the layout's views must be placed inside it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument inflate with a non-null parent attaches the inflated views to that parent.
    inflater.inflate(R.layout.activator_step_group_progress, parent);
    // The parent, not the inflated result, becomes the binding root. The lookup therefore searches
    // under the container that now holds mProgress.
    return bind(parent);
  }

  @NonNull
  public static ActivatorStepGroupProgressBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.mProgress;
      ProgressBar mProgress = ViewBindings.findChildViewById(rootView, id);
      if (mProgress == null) {
        break missingId;
      }

      return new ActivatorStepGroupProgressBinding(rootView, mProgress);
    }
    // Without an mProgress child under the parent, this line throws a NullPointerException naming
    // that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
