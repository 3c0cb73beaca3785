/*
 * Wraps the scene-detail condition list fragment's view tree, whose root is a ConstraintLayout
 * holding an add icon, a SwipeMenuRecyclerView, four TextViews and a divider. inflate builds
 * R.layout.scene_detail_condition_fragment and passes its root to bind. bind finds the seven
 * children in declaration order and returns them together, or throws naming the first missing id.
 * The fields are final, so a new layout needs a new bind call.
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

public final class SceneDetailConditionFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IconView ivConditionAdd;

  @NonNull
  public final SwipeMenuRecyclerView rvSceneDetailCondition;

  @NonNull
  public final TextView tvActionTitle;

  @NonNull
  public final TextView tvConditionTip;

  @NonNull
  public final TextView tvEmptyCondition;

  @NonNull
  public final TextView tvUpdateTips;

  @NonNull
  public final View viewDivider;

  /**
   * Only bind calls this, once all seven children have been found non-null.
   */
  private SceneDetailConditionFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull IconView ivConditionAdd,
      @NonNull SwipeMenuRecyclerView rvSceneDetailCondition, @NonNull TextView tvActionTitle,
      @NonNull TextView tvConditionTip, @NonNull TextView tvEmptyCondition,
      @NonNull TextView tvUpdateTips, @NonNull View viewDivider) {
    this.rootView = rootView;
    this.ivConditionAdd = ivConditionAdd;
    this.rvSceneDetailCondition = rvSceneDetailCondition;
    this.tvActionTitle = tvActionTitle;
    this.tvConditionTip = tvConditionTip;
    this.tvEmptyCondition = tvEmptyCondition;
    this.tvUpdateTips = tvUpdateTips;
    this.viewDivider = viewDivider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SceneDetailConditionFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SceneDetailConditionFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, but the view is not attached here, so both the attached
    // and detached paths pass the same root to bind.
    View root = inflater.inflate(R.layout.scene_detail_condition_fragment, parent, false);
    // Needs a non-null parent when the flag is true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SceneDetailConditionFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in a fixed order, and id is set before each, so a null result breaks out
    // with id naming that view. For example, if only tv_condition_tip is absent, iv_condition_add,
    // rv_scene_detail_condition and tv_action_title are found, and the error names
    // tv_condition_tip.
    missingId: {
      id = R.id.iv_condition_add;
      IconView ivConditionAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivConditionAdd == null) {
        break missingId;
      }

      id = R.id.rv_scene_detail_condition;
      // The generic lookup casts on assignment, so a view with this id that is not a
      // SwipeMenuRecyclerView throws ClassCastException.
      SwipeMenuRecyclerView rvSceneDetailCondition = ViewBindings.findChildViewById(rootView, id);
      if (rvSceneDetailCondition == null) {
        break missingId;
      }

      id = R.id.tv_action_title;
      TextView tvActionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvActionTitle == null) {
        break missingId;
      }

      id = R.id.tv_condition_tip;
      TextView tvConditionTip = ViewBindings.findChildViewById(rootView, id);
      if (tvConditionTip == null) {
        break missingId;
      }

      id = R.id.tv_empty_condition;
      TextView tvEmptyCondition = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyCondition == null) {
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

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new SceneDetailConditionFragmentBinding((ConstraintLayout) rootView, ivConditionAdd,
          rvSceneDetailCondition, tvActionTitle, tvConditionTip, tvEmptyCondition, tvUpdateTips,
          viewDivider);
    }
    // Resolves id to its package:type/entry name for the message. An id with no matching resource
    // throws Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
