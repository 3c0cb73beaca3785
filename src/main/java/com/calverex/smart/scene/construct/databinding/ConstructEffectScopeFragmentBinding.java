/*
 * Binds the construct_effect_scope_fragment layout to twelve public view fields plus the private
 * root. inflate builds the tree and passes its root to bind. bind looks up eleven descendants by
 * id in a fixed order and takes clContent from the root itself instead of looking it up. It
 * returns a binding only when every lookup succeeds, and otherwise throws naming the first id not
 * found.
 */
package com.calverex.smart.scene.construct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.scene.construct.R;
import com.calverex.smart.uispecs.component.IconView;
import com.calverex.smart.uispecs.component.recyclerView.swipe.SwipeMenuRecyclerView;
import com.calverex.smart.widget.common.cell.ThingCommonCell;

public final class ConstructEffectScopeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ThingCommonCell cellValidTimeIn;

  /**
   * Refers to the same object as rootView, because bind assigns it from the root rather than
   * finding it by id.
   */
  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final IconView ivStatusConditionAdd;

  @NonNull
  public final NestedScrollView nsvEffectScope;

  @NonNull
  public final SwipeMenuRecyclerView rvDevStatusConditions;

  @NonNull
  public final ConstraintLayout sceneStatusCond;

  /**
   * Typed as plain View, so whatever view class carries this id in the layout is accepted without
   * a cast failure.
   */
  @NonNull
  public final View statusCondViewDivider;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvEffectScopeDesc;

  @NonNull
  public final TextView tvEffectState;

  @NonNull
  public final TextView tvSceneSatisfyType;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind, after each argument has been checked for null;
   * clContent and rootView arrive as the same object.
   */
  private ConstructEffectScopeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ThingCommonCell cellValidTimeIn, @NonNull ConstraintLayout clContent,
      @NonNull IconView ivStatusConditionAdd, @NonNull NestedScrollView nsvEffectScope,
      @NonNull SwipeMenuRecyclerView rvDevStatusConditions,
      @NonNull ConstraintLayout sceneStatusCond, @NonNull View statusCondViewDivider,
      @NonNull TextView tvConfirm, @NonNull TextView tvEffectScopeDesc,
      @NonNull TextView tvEffectState, @NonNull TextView tvSceneSatisfyType,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cellValidTimeIn = cellValidTimeIn;
    this.clContent = clContent;
    this.ivStatusConditionAdd = ivStatusConditionAdd;
    this.nsvEffectScope = nsvEffectScope;
    this.rvDevStatusConditions = rvDevStatusConditions;
    this.sceneStatusCond = sceneStatusCond;
    this.statusCondViewDivider = statusCondViewDivider;
    this.tvConfirm = tvConfirm;
    this.tvEffectScopeDesc = tvEffectScopeDesc;
    this.tvEffectState = tvEffectState;
    this.tvSceneSatisfyType = tvSceneSatisfyType;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstructEffectScopeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and leaves the root detached, without container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConstructEffectScopeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params here. The attaching is done by addView
    // below, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.construct_effect_scope_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConstructEffectScopeFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view, reported below.
    int id;
    missingId: {
      // Lookups run in this order, so if both cell_valid_time_in and tv_title are absent, the
      // exception names cell_valid_time_in.
      id = R.id.cell_valid_time_in;
      ThingCommonCell cellValidTimeIn = ViewBindings.findChildViewById(rootView, id);
      if (cellValidTimeIn == null) {
        break missingId;
      }

      // No lookup or null check is needed for clContent, since the root itself fills this field.
      // The cast needs the root to be a ConstraintLayout, or it throws ClassCastException before
      // any later lookup runs.
      ConstraintLayout clContent = (ConstraintLayout) rootView;

      id = R.id.iv_status_condition_add;
      IconView ivStatusConditionAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivStatusConditionAdd == null) {
        break missingId;
      }

      id = R.id.nsv_effect_scope;
      NestedScrollView nsvEffectScope = ViewBindings.findChildViewById(rootView, id);
      if (nsvEffectScope == null) {
        break missingId;
      }

      id = R.id.rv_dev_status_conditions;
      // The generic result is cast to SwipeMenuRecyclerView on assignment, so a view of another
      // class under this id throws ClassCastException instead of reaching the missing-view
      // exception.
      SwipeMenuRecyclerView rvDevStatusConditions = ViewBindings.findChildViewById(rootView, id);
      if (rvDevStatusConditions == null) {
        break missingId;
      }

      id = R.id.scene_status_cond;
      ConstraintLayout sceneStatusCond = ViewBindings.findChildViewById(rootView, id);
      if (sceneStatusCond == null) {
        break missingId;
      }

      id = R.id.status_cond_view_divider;
      View statusCondViewDivider = ViewBindings.findChildViewById(rootView, id);
      if (statusCondViewDivider == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_effect_scope_desc;
      TextView tvEffectScopeDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectScopeDesc == null) {
        break missingId;
      }

      id = R.id.tv_effect_state;
      TextView tvEffectState = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectState == null) {
        break missingId;
      }

      id = R.id.tv_scene_satisfy_type;
      TextView tvSceneSatisfyType = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneSatisfyType == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only after all eleven lookups returned views. rootView is cast again and passed as
      // both the root and clContent.
      return new ConstructEffectScopeFragmentBinding((ConstraintLayout) rootView, cellValidTimeIn,
          clContent, ivStatusConditionAdd, nsvEffectScope, rvDevStatusConditions, sceneStatusCond,
          statusCondViewDivider, tvConfirm, tvEffectScopeDesc, tvEffectState, tvSceneSatisfyType,
          tvTitle);
    }
    // The id holds whichever lookup failed last, which is the first missing view in the order
    // above, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
