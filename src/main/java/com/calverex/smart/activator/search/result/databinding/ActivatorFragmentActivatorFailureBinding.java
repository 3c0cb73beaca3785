/*
 * Gives typed access to a ConstraintLayout-rooted layout that holds four TextViews, a RecyclerView
 * and a toolbar. The layout is either inflated here and passed straight to bind, or an existing
 * tree is handed to bind directly. In both cases bind looks up all six children before
 * constructing the binding. A binding is built only when every lookup succeeds, so its public
 * fields are never null and can be used without checks.
 */
package com.calverex.smart.activator.search.result.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.search.result.R;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;

public final class ActivatorFragmentActivatorFailureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView activeAgainTv;

  @NonNull
  public final TextView contactCustomTv;

  @NonNull
  public final TextView errorCodeTv;

  @NonNull
  public final RecyclerView errorContentRv;

  @NonNull
  public final TextView errorTitleTv;

  @NonNull
  public final ThingCommonToolbar toolbar;

  private ActivatorFragmentActivatorFailureBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView activeAgainTv, @NonNull TextView contactCustomTv,
      @NonNull TextView errorCodeTv, @NonNull RecyclerView errorContentRv,
      @NonNull TextView errorTitleTv, @NonNull ThingCommonToolbar toolbar) {
    this.rootView = rootView;
    this.activeAgainTv = activeAgainTv;
    this.contactCustomTv = contactCustomTv;
    this.errorCodeTv = errorCodeTv;
    this.errorContentRv = errorContentRv;
    this.errorTitleTv = errorTitleTv;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivatorFragmentActivatorFailureBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Shorthand for a detached inflation with no parent and no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivatorFragmentActivatorFailureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater always gets false, so it never attaches; the parent only shapes layout
    // parameters. Attaching happens in the branch below, and a true flag with a null parent fails
    // at addView.
    View root = inflater.inflate(R.layout.activator_fragment_activator_failure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivatorFragmentActivatorFailureBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // The order of lookups decides the error. If both contactCustomTv and errorTitleTv are
      // absent, the break happens at contactCustomTv, and only that id is named.
      id = R.id.activeAgainTv;
      TextView activeAgainTv = ViewBindings.findChildViewById(rootView, id);
      if (activeAgainTv == null) {
        break missingId;
      }

      id = R.id.contactCustomTv;
      TextView contactCustomTv = ViewBindings.findChildViewById(rootView, id);
      if (contactCustomTv == null) {
        break missingId;
      }

      id = R.id.errorCodeTv;
      TextView errorCodeTv = ViewBindings.findChildViewById(rootView, id);
      if (errorCodeTv == null) {
        break missingId;
      }

      id = R.id.errorContentRv;
      RecyclerView errorContentRv = ViewBindings.findChildViewById(rootView, id);
      if (errorContentRv == null) {
        break missingId;
      }

      id = R.id.errorTitleTv;
      TextView errorTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (errorTitleTv == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException even
      // though all six children were found.
      return new ActivatorFragmentActivatorFailureBinding((ConstraintLayout) rootView, activeAgainTv,
          contactCustomTv, errorCodeTv, errorContentRv, errorTitleTv, toolbar);
    }
    // Reached only through a break, so id still holds the id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
