/*
 * Wraps the single-list dialog content layout in a typed holder. The static inflate methods build
 * the view tree and pass its root to bind. bind finds the RecyclerView by id and stores it with
 * the LinearLayout root. A binding exists only once that child is found; otherwise bind throws
 * with the name of the missing id.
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

public final class SceneLayoutDialogContentRvBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rlRv;

  private SceneLayoutDialogContentRvBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rlRv) {
    this.rootView = rootView;
    this.rlRv = rlRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SceneLayoutDialogContentRvBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SceneLayoutDialogContentRvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout parameters without attaching the view; the
    // attach step below runs only when requested, so the root is added to the parent at most once.
    View root = inflater.inflate(R.layout.scene_layout_dialog_content_rv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SceneLayoutDialogContentRvBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup jump straight to the error path, and id still holds
    // the id that was being searched for.
    missingId: {
      id = R.id.rl_rv;
      RecyclerView rlRv = ViewBindings.findChildViewById(rootView, id);
      if (rlRv == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type would raise
      // ClassCastException here.
      return new SceneLayoutDialogContentRvBinding((LinearLayout) rootView, rlRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
