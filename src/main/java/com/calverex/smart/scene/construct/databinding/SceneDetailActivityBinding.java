/*
 * Wraps the scene-detail screen's view tree, rooted in a SceneDetailRootLayout. It gathers the
 * save button, name editor, settings cells, two fragment containers for conditions and actions, a
 * scroll view, a Flow helper, several TextViews and an included load-failed section. inflate
 * builds R.layout.scene_detail_activity and passes the root to bind. bind resolves sixteen ids in
 * order, wraps the included section in its own binding and casts the root itself. It returns
 * everything in one object, or throws naming the first id whose lookup gave null.
 */
package com.calverex.smart.scene.construct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.scene.construct.R;
import com.calverex.smart.scene.construct.widget.SceneDetailRootLayout;
import com.calverex.smart.widget.common.button.ThingCommonButton;
import com.calverex.smart.widget.common.cell.ThingCommonCell;
import com.calverex.smart.widget.common.clearedittext.ThingCommonClearEditText;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;

public final class SceneDetailActivityBinding implements ViewBinding {
  /**
   * Holds the same object as sceneDetailRootLayout, since bind passes the cast root for both.
   */
  @NonNull
  private final SceneDetailRootLayout rootView;

  @NonNull
  public final ThingCommonButton btnSave;

  @NonNull
  public final ThingCommonCell cellEffectScope;

  @NonNull
  public final ThingCommonCell cellMoreSetting;

  @NonNull
  public final ThingCommonClearEditText etSceneName;

  @NonNull
  public final FragmentContainerView fcvDetailAction;

  @NonNull
  public final FragmentContainerView fcvDetailCondition;

  @NonNull
  public final Flow flowTip;

  @NonNull
  public final FrameLayout flytSceneName;

  @NonNull
  public final NestedScrollView nsvSceneDetail;

  /**
   * Holds the binding built from the included view, not the raw view, so its children are reached
   * through this object.
   */
  @NonNull
  public final SceneDetailLoadFailedBinding sceneDetailFailedLayout;

  /**
   * Not looked up by id. It is the root view cast to its own class, so it is always the same
   * object as getRoot.
   */
  @NonNull
  public final SceneDetailRootLayout sceneDetailRootLayout;

  @NonNull
  public final ThingCommonToolbar toolbar;

  @NonNull
  public final TextView tvEffectiveTime;

  @NonNull
  public final TextView tvLocalTip;

  @NonNull
  public final TextView tvNameAlert;

  @NonNull
  public final TextView tvSceneName;

  @NonNull
  public final TextView viewEffectiveTipSpace;

  private SceneDetailActivityBinding(@NonNull SceneDetailRootLayout rootView,
      @NonNull ThingCommonButton btnSave, @NonNull ThingCommonCell cellEffectScope,
      @NonNull ThingCommonCell cellMoreSetting, @NonNull ThingCommonClearEditText etSceneName,
      @NonNull FragmentContainerView fcvDetailAction,
      @NonNull FragmentContainerView fcvDetailCondition, @NonNull Flow flowTip,
      @NonNull FrameLayout flytSceneName, @NonNull NestedScrollView nsvSceneDetail,
      @NonNull SceneDetailLoadFailedBinding sceneDetailFailedLayout,
      @NonNull SceneDetailRootLayout sceneDetailRootLayout, @NonNull ThingCommonToolbar toolbar,
      @NonNull TextView tvEffectiveTime, @NonNull TextView tvLocalTip,
      @NonNull TextView tvNameAlert, @NonNull TextView tvSceneName,
      @NonNull TextView viewEffectiveTipSpace) {
    this.rootView = rootView;
    this.btnSave = btnSave;
    this.cellEffectScope = cellEffectScope;
    this.cellMoreSetting = cellMoreSetting;
    this.etSceneName = etSceneName;
    this.fcvDetailAction = fcvDetailAction;
    this.fcvDetailCondition = fcvDetailCondition;
    this.flowTip = flowTip;
    this.flytSceneName = flytSceneName;
    this.nsvSceneDetail = nsvSceneDetail;
    this.sceneDetailFailedLayout = sceneDetailFailedLayout;
    this.sceneDetailRootLayout = sceneDetailRootLayout;
    this.toolbar = toolbar;
    this.tvEffectiveTime = tvEffectiveTime;
    this.tvLocalTip = tvLocalTip;
    this.tvNameAlert = tvNameAlert;
    this.tvSceneName = tvSceneName;
    this.viewEffectiveTipSpace = viewEffectiveTipSpace;
  }

  @Override
  @NonNull
  public SceneDetailRootLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SceneDetailActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SceneDetailActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Gives the parent to the inflater only for layout params. Attaching is left to the flag
    // below, so bind always receives the inflated root.
    View root = inflater.inflate(R.layout.scene_detail_activity, parent, false);
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SceneDetailActivityBinding bind(@NonNull View rootView) {
    int id;
    // Every step stores its id before looking it up, and a null result breaks to the throw with
    // that id still set. For example, if btn_save and cell_effect_scope exist but
    // cell_more_setting does not, the message names cell_more_setting and no later id is searched.
    missingId: {
      id = R.id.btn_save;
      ThingCommonButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.cell_effect_scope;
      ThingCommonCell cellEffectScope = ViewBindings.findChildViewById(rootView, id);
      if (cellEffectScope == null) {
        break missingId;
      }

      id = R.id.cell_more_setting;
      ThingCommonCell cellMoreSetting = ViewBindings.findChildViewById(rootView, id);
      if (cellMoreSetting == null) {
        break missingId;
      }

      id = R.id.et_scene_name;
      ThingCommonClearEditText etSceneName = ViewBindings.findChildViewById(rootView, id);
      if (etSceneName == null) {
        break missingId;
      }

      id = R.id.fcv_detail_action;
      FragmentContainerView fcvDetailAction = ViewBindings.findChildViewById(rootView, id);
      if (fcvDetailAction == null) {
        break missingId;
      }

      id = R.id.fcv_detail_condition;
      FragmentContainerView fcvDetailCondition = ViewBindings.findChildViewById(rootView, id);
      if (fcvDetailCondition == null) {
        break missingId;
      }

      id = R.id.flow_tip;
      Flow flowTip = ViewBindings.findChildViewById(rootView, id);
      if (flowTip == null) {
        break missingId;
      }

      id = R.id.flyt_scene_name;
      FrameLayout flytSceneName = ViewBindings.findChildViewById(rootView, id);
      if (flytSceneName == null) {
        break missingId;
      }

      id = R.id.nsv_scene_detail;
      NestedScrollView nsvSceneDetail = ViewBindings.findChildViewById(rootView, id);
      if (nsvSceneDetail == null) {
        break missingId;
      }

      id = R.id.scene_detail_failed_layout;
      // Typed as plain View because it is only handed to the included layout's bind and not kept
      // itself.
      View sceneDetailFailedLayout = ViewBindings.findChildViewById(rootView, id);
      if (sceneDetailFailedLayout == null) {
        break missingId;
      }
      // This runs before the toolbar lookup, so any failure raised inside this nested bind leaves
      // the method before the remaining ids are checked.
      SceneDetailLoadFailedBinding binding_sceneDetailFailedLayout = SceneDetailLoadFailedBinding.bind(sceneDetailFailedLayout);

      // The root is cast without a lookup and id is left unchanged. A later break therefore still
      // reports the toolbar or a following id, not this view. The cast throws ClassCastException
      // if the root is another class.
      SceneDetailRootLayout sceneDetailRootLayout = (SceneDetailRootLayout) rootView;

      id = R.id.toolbar;
      ThingCommonToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_effective_time;
      TextView tvEffectiveTime = ViewBindings.findChildViewById(rootView, id);
      if (tvEffectiveTime == null) {
        break missingId;
      }

      id = R.id.tv_local_tip;
      TextView tvLocalTip = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalTip == null) {
        break missingId;
      }

      id = R.id.tv_name_alert;
      TextView tvNameAlert = ViewBindings.findChildViewById(rootView, id);
      if (tvNameAlert == null) {
        break missingId;
      }

      id = R.id.tv_scene_name;
      TextView tvSceneName = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneName == null) {
        break missingId;
      }

      id = R.id.view_effective_tip_space;
      // Assigned as TextView through the generic lookup, so the view under this id must be a
      // TextView, or a ClassCastException is thrown.
      TextView viewEffectiveTipSpace = ViewBindings.findChildViewById(rootView, id);
      if (viewEffectiveTipSpace == null) {
        break missingId;
      }

      // rootView is cast a second time for the first argument. Both root arguments refer to the
      // same object.
      return new SceneDetailActivityBinding((SceneDetailRootLayout) rootView, btnSave,
          cellEffectScope, cellMoreSetting, etSceneName, fcvDetailAction, fcvDetailCondition,
          flowTip, flytSceneName, nsvSceneDetail, binding_sceneDetailFailedLayout,
          sceneDetailRootLayout, toolbar, tvEffectiveTime, tvLocalTip, tvNameAlert, tvSceneName,
          viewEffectiveTipSpace);
    }
    // getResourceName turns id into its package:type/entry name for the message, and throws
    // Resources.NotFoundException if no resource matches.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
