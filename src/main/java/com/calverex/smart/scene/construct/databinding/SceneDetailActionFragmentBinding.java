/*
 * Wraps the scene-detail action list fragment's view tree, whose root is a ConstraintLayout
 * holding an add icon, a SwipeMenuRecyclerView, three TextViews and a divider. inflate builds
 * R.layout.scene_detail_action_fragment and hands the root to bind. bind resolves the six children
 * in declaration order and returns them in one object, or throws naming the first absent id.
 */
package com.calverex.smart.scene.construct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.scene.construct.R;
import com.calverex.smart.uispecs.component.IconView;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;

public final class SceneDetailActionFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconView ivActionAdd;

  @NonNull
  public final SwipeMenuRecyclerView rvSceneDetailAction;

  @NonNull
  public final TextView tvActionTitle;

  @NonNull
  public final TextView tvEmptyAction;

  @NonNull
  public final TextView tvUpdateTips;

  @NonNull
  public final View viewDivider;

  /**
   * Reached only from bind, after all six lookups have returned non-null views.
   */
  private SceneDetailActionFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconView ivActionAdd, @NonNull SwipeMenuRecyclerView rvSceneDetailAction,
      @NonNull TextView tvActionTitle, @NonNull TextView tvEmptyAction,
      @NonNull TextView tvUpdateTips, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.ivActionAdd = ivActionAdd;
    this.rvSceneDetailAction = rvSceneDetailAction;
    this.tvActionTitle = tvActionTitle;
    this.tvEmptyAction = tvEmptyAction;
    this.tvUpdateTips = tvUpdateTips;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SceneDetailActionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SceneDetailActionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root layout params for that parent
    // while leaving the choice to attach to the flag.
    View root = inflater.inflate(R.layout.scene_detail_action_fragment, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SceneDetailActionFragmentBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id of the current lookup, so a break leaves it naming the view that was
    // not found. For example, a missing tv_empty_action stops the chain before tv_update_tips and
    // view_divider are searched.
    missingId: {
      id = R.id.iv_action_add;
      IconView ivActionAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivActionAdd == null) {
        break missingId;
      }

      id = R.id.rv_scene_detail_action;
      // The assignment casts the generic result, so a view with this id of another class throws
      // ClassCastException here.
      SwipeMenuRecyclerView rvSceneDetailAction = ViewBindings.findChildViewById(rootView, id);
      if (rvSceneDetailAction == null) {
        break missingId;
      }

      id = R.id.tv_action_title;
      TextView tvActionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActionTitle == null) {
        break missingId;
      }

      id = R.id.tv_empty_action;
      TextView tvEmptyAction = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyAction == null) {
        break missingId;
      }

      id = R.id.tv_update_tips;
      TextView tvUpdateTips = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTips == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      // Requires the inflated root to be a ConstraintLayout, or the cast throws.
      return new SceneDetailActionFragmentBinding((ConstraintLayout) rootView, ivActionAdd,
          rvSceneDetailAction, tvActionTitle, tvEmptyAction, tvUpdateTips, viewDivider);
    }
    // getResourceName converts the numeric id into its package:type/entry form for the message,
    // and throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
