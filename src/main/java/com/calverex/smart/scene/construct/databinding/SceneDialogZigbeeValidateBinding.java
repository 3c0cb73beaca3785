/*
 * Wraps the scene_dialog_zigbee_validate layout. inflate builds the view tree and hands its root
 * to bind, which finds the scene-name text, the animation image and the validating text by id and
 * keeps them in final fields. Callers reach those views through the fields and reach the root
 * through getRoot. bind throws if any of the three views is absent, so every field is non-null
 * once an instance exists.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of scene_dialog_zigbee_validate, as view binding generates them (missing from the first commit). */
public final class SceneDialogZigbeeValidateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvSceneName;

  @NonNull
  public final ImageView ivValidateAnim;

  @NonNull
  public final TextView tvIsValidating;

  private SceneDialogZigbeeValidateBinding(@NonNull LinearLayout rootView, @NonNull TextView tvSceneName, @NonNull ImageView ivValidateAnim, @NonNull TextView tvIsValidating) {
    this.rootView = rootView;
    this.tvSceneName = tvSceneName;
    this.ivValidateAnim = ivValidateAnim;
    this.tvIsValidating = tvIsValidating;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SceneDialogZigbeeValidateBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and is not attached
    // to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SceneDialogZigbeeValidateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the parent supply layout params without attaching, which is
    // done just below. attachToParent true needs a non-null parent, because addView is called on
    // it.
    View root = inflater.inflate(R.layout.scene_dialog_zigbee_validate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SceneDialogZigbeeValidateBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching. On a break, id therefore names the first missing
    // view, checked in the order below.
    missingId: {
      id = R.id.tv_scene_name;
      TextView tvSceneName = ViewBindings.findChildViewById(rootView, id);
      if (tvSceneName == null) {
        break missingId;
      }

      id = R.id.iv_validate_anim;
      ImageView ivValidateAnim = ViewBindings.findChildViewById(rootView, id);
      if (ivValidateAnim == null) {
        break missingId;
      }

      id = R.id.tv_is_validating;
      TextView tvIsValidating = ViewBindings.findChildViewById(rootView, id);
      if (tvIsValidating == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. A root that is not a LinearLayout throws
      // ClassCastException here.
      return new SceneDialogZigbeeValidateBinding((LinearLayout) rootView, tvSceneName, ivValidateAnim, tvIsValidating);
    }
    // Turns the numeric id into its resource name for the message. For example, a layout without
    // the last text reports the tv_is_validating name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
