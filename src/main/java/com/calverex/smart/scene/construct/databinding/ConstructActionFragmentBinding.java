/*
 * Binds the construct_action_fragment layout, whose root is a LinearLayout holding one required
 * RecyclerView. inflate creates the tree and passes its root to bind. bind returns a binding only
 * if rv_construct_action is found among the root's descendants, and otherwise throws with that
 * id's resource name.
 */
package com.calverex.smart.scene.construct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.scene.construct.R;

public final class ConstructActionFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvConstructAction;

  private ConstructActionFragmentBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvConstructAction) {
    this.rootView = rootView;
    this.rvConstructAction = rvConstructAction;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstructActionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConstructActionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving inflate the parent while not attaching lets the root get layout params matching that
    // parent; addView then attaches it only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.construct_action_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConstructActionFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, reported below.
    int id;
    missingId: {
      id = R.id.rv_construct_action;
      RecyclerView rvConstructAction = ViewBindings.findChildViewById(rootView, id);
      if (rvConstructAction == null) {
        break missingId;
      }

      // The cast expects the LinearLayout root of this layout, and a view of another type would
      // throw ClassCastException.
      return new ConstructActionFragmentBinding((LinearLayout) rootView, rvConstructAction);
    }
    // Only rv_construct_action can be missing here, so the message always names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
