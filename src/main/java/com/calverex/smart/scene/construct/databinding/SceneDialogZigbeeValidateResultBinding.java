/*
 * Wraps scene_dialog_zigbee_validate_result: a content RelativeLayout, a scene-name text, a
 * RecyclerView, two texts with the ids tv_retry and tv_known, and a line view. bind looks up all
 * six by id below the root in a fixed order and stops at the first one missing. After that, every
 * public field is non-null. inflate only builds the tree and delegates to bind, so an existing
 * view can be bound the same way.
 */
package com.calverex.smart.scene.construct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.scene.construct.R;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

/** The views of scene_dialog_zigbee_validate_result, as view binding generates them (missing from the first commit). */
public final class SceneDialogZigbeeValidateResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout rlContent;

  @NonNull
  public final TextView tvSceneName;

  /**
   * bind sets no adapter or layout manager on this list, so it stays empty until one is set.
   */
  @NonNull
  public final RecyclerView rvSceneTask;

  @NonNull
  public final TextView tvRetry;

  /**
   * Typed as plain View, so any view class under v_line_vertical satisfies bind.
   */
  @NonNull
  public final View vLineVertical;

  @NonNull
  public final TextView tvKnown;

  private SceneDialogZigbeeValidateResultBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout rlContent, @NonNull TextView tvSceneName, @NonNull RecyclerView rvSceneTask, @NonNull TextView tvRetry, @NonNull View vLineVertical, @NonNull TextView tvKnown) {
    this.rootView = rootView;
    this.rlContent = rlContent;
    this.tvSceneName = tvSceneName;
    this.rvSceneTask = rvSceneTask;
    this.tvRetry = tvRetry;
    this.vLineVertical = vLineVertical;
    this.tvKnown = tvKnown;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SceneDialogZigbeeValidateResultBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params from the XML are not applied against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SceneDialogZigbeeValidateResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens separately below, and only
    // when asked. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.scene_dialog_zigbee_validate_result, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SceneDialogZigbeeValidateResultBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before every search so that, after a break, it holds the id that was not
    // found. For example, if rl_content and tv_scene_name exist but rv_scene_task does not, the
    // error names rv_scene_task and no later id is looked up.
    missingId: {
      id = R.id.rl_content;
      RelativeLayout rlContent = ViewBindings.findChildViewById(rootView, id);
      if (rlContent == null) {
        break missingId;
      }

      id = R.id.tv_scene_name;
      TextView tvSceneName = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneName == null) {
        break missingId;
      }

      id = R.id.rv_scene_task;
      // If a view of another class sits under this id, the assignment throws ClassCastException
      // instead of reporting a missing view.
      RecyclerView rvSceneTask = ViewBindings.findChildViewById(rootView, id);
      if (rvSceneTask == null) {
        break missingId;
      }

      id = R.id.tv_retry;
      TextView tvRetry = ViewBindings.findChildViewById(rootView, id);
      if (tvRetry == null) {
        break missingId;
      }

      id = R.id.v_line_vertical;
      View vLineVertical = ViewBindings.findChildViewById(rootView, id);
      if (vLineVertical == null) {
        break missingId;
      }

      id = R.id.tv_known;
      TextView tvKnown = ViewBindings.findChildViewById(rootView, id);
      if (tvKnown == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or the cast throws.
      return new SceneDialogZigbeeValidateResultBinding((LinearLayout) rootView, rlContent, tvSceneName, rvSceneTask, tvRetry, vLineVertical, tvKnown);
    }
    // Only runs after a break, with id naming the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
