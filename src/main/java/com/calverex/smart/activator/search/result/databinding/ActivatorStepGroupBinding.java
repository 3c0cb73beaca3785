/*
 * Binds the step-group views after they are inflated straight into a caller-supplied parent,
 * exposing an image, a background view and a step label. inflate attaches the layout's content to
 * parent and then binds against parent itself. As a result, getRoot returns the caller's container
 * rather than a view this layout created.
 */
package com.calverex.smart.activator.search.result.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.search.result.R;

public final class ActivatorStepGroupBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView mStepIv;

  @NonNull
  public final View stepBg;

  @NonNull
  public final TextView tvStep;

  private ActivatorStepGroupBinding(@NonNull View rootView, @NonNull ImageView mStepIv,
      @NonNull View stepBg, @NonNull TextView tvStep) {
    this.rootView = rootView;
    this.mStepIv = mStepIv;
    this.stepBg = stepBg;
    this.tvStep = tvStep;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorStepGroupBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone doesn't stop a null from Java callers, so this check fails early and
    // names the argument instead of failing deeper inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the content to a non-null parent, which is why bind is
    // then given parent and not a separate root; each call adds another copy of the content.
    inflater.inflate(R.layout.activator_step_group, parent);
    return bind(parent);
  }

  @NonNull
  public static ActivatorStepGroupBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      id = R.id.mStepIv;
      ImageView mStepIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (mStepIv == null) {
        break missingId;
      }

      id = R.id.stepBg;
      // stepBg is kept as a plain View, so any view type with this ID is accepted without a cast.
      View stepBg = ViewBindings.findChildViewById(rootView, id);
      if (stepBg == null) {
        break missingId;
      }

      id = R.id.tvStep;
      TextView tvStep = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStep == null) {
        break missingId;
      }

      return new ActivatorStepGroupBinding(rootView, mStepIv, stepBg, tvStep);
    }
    // id holds the first failed lookup, checked in the order mStepIv, stepBg, tvStep.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
