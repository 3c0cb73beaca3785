/*
 * Binds the action_dialog_fragment layout to typed view fields. Both inflate overloads build the
 * view tree and pass its root to bind. bind finds each required descendant by id and either
 * returns a binding holding all four or throws naming the first id it could not find, so any
 * instance always has every field set.
 */
package com.calverex.smart.scene.construct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.scene.construct.R;

public final class ActionDialogFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llytMaxH;

  @NonNull
  public final Guideline maxHeightGuideline;

  @NonNull
  public final RecyclerView rvDetailAction;

  private ActionDialogFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout llContainer, @NonNull LinearLayout llytMaxH,
      @NonNull Guideline maxHeightGuideline, @NonNull RecyclerView rvDetailAction) {
    this.rootView = rootView;
    this.llContainer = llContainer;
    this.llytMaxH = llytMaxH;
    this.maxHeightGuideline = maxHeightGuideline;
    this.rvDetailAction = rvDetailAction;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActionDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and stays detached until
    // the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActionDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater build the root's layout params
    // from that parent, and attaching is done by hand afterwards. When attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.action_dialog_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActionDialogFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, reported below.
    int id;
    missingId: {
      // Ids are checked in this order, so if both ll_container and rv_detail_action are absent,
      // the exception names ll_container.
      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.llyt_max_h;
      LinearLayout llytMaxH = ViewBindings.findChildViewById(rootView, id);
      if (llytMaxH == null) {
        break missingId;
      }

      id = R.id.max_height_guideline;
      Guideline maxHeightGuideline = ViewBindings.findChildViewById(rootView, id);
      if (maxHeightGuideline == null) {
        break missingId;
      }

      id = R.id.rv_detail_action;
      RecyclerView rvDetailAction = ViewBindings.findChildViewById(rootView, id);
      if (rvDetailAction == null) {
        break missingId;
      }

      // The cast requires rootView to be a ConstraintLayout, which is the root type of this
      // layout; passing any other view throws ClassCastException here.
      return new ActionDialogFragmentBinding((ConstraintLayout) rootView, llContainer, llytMaxH,
          maxHeightGuideline, rvDetailAction);
    }
    // Turns the int id into its full resource name so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
