/*
 * Wraps scene_icon_style_activity, whose binding keeps only a FrameLayout root. There are no child
 * views to find, so bind just checks the root for null and casts it.
 */
package com.calverex.smart.scene.construct.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.scene.construct.R;

/** The icon style page's (empty) content under its dialog, as view binding generates it (missing from the first commit). */
public final class SceneIconStyleActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private SceneIconStyleActivityBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SceneIconStyleActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SceneIconStyleActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params; attachToParent true needs it to be
    // non-null.
    View root = inflater.inflate(R.layout.scene_icon_style_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SceneIconStyleActivityBinding bind(@NonNull View rootView) {
    // With no ids to look up, this check is the only validation. A null root fails here with the
    // parameter's name rather than later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other view type throws ClassCastException.
    return new SceneIconStyleActivityBinding((FrameLayout) rootView);
  }
}
