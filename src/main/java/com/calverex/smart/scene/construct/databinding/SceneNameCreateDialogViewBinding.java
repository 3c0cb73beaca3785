/*
 * Binds the scene-name dialog layout, exposing a ThingCommonClearEditText for the name inside a
 * LinearLayout root. The inflate methods load scene_name_create_dialog_view and hand the root to
 * bind. bind requires the et_scene_name view. When et_scene_name is found, bind returns a holder
 * whose etSceneName field is never null. When it is absent, bind throws a NullPointerException
 * built from that id's resource name.
 */
package com.calverex.smart.scene.construct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.scene.construct.R;
import com.calverex.smart.widget.common.clearedittext.ThingCommonClearEditText;

public final class SceneNameCreateDialogViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ThingCommonClearEditText etSceneName;

  private SceneNameCreateDialogViewBinding(@NonNull LinearLayout rootView,
      @NonNull ThingCommonClearEditText etSceneName) {
    this.rootView = rootView;
    this.etSceneName = etSceneName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SceneNameCreateDialogViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SceneNameCreateDialogViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation lets the parent's layout parameters apply while keeping
    // attachment optional; with attachToParent true the view is added once, right after.
    View root = inflater.inflate(R.layout.scene_name_create_dialog_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SceneNameCreateDialogViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.et_scene_name;
      // The lookup is generic, so the result is typed by this declaration; a view of another class
      // under this id would fail with ClassCastException.
      ThingCommonClearEditText etSceneName = ViewBindings.findChildViewById(rootView, id);
      if (etSceneName == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new SceneNameCreateDialogViewBinding((LinearLayout) rootView, etSceneName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
