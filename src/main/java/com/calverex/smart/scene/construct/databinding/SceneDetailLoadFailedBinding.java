/*
 * Holds the views of the scene_detail_load_failed layout. inflate() builds the view tree and
 * passes its root to bind(). bind() looks up the failed_toolbar child and returns the root
 * LinearLayout together with that toolbar. A layout without the toolbar fails inside bind() with
 * the missing id's resource name, not later when the field is used.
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
import android.widget.LinearLayout;
import com.calverex.smart.widget.common.toolbar.ThingCommonToolbar;

/** The views of scene_detail_load_failed, as view binding generates them (missing from the first commit). */
public final class SceneDetailLoadFailedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ThingCommonToolbar failedToolbar;

  private SceneDetailLoadFailedBinding(@NonNull LinearLayout rootView, @NonNull ThingCommonToolbar failedToolbar) {
    this.rootView = rootView;
    this.failedToolbar = failedToolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SceneDetailLoadFailedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SceneDetailLoadFailedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated without attaching and is added by hand afterwards, so bind() gets the
    // layout's own root and never the parent. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.scene_detail_load_failed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SceneDetailLoadFailedBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block is left early when the toolbar is missing. The code after it turns the id
    // into its resource name for the exception message.
    missingId: {
      id = R.id.failed_toolbar;
      ThingCommonToolbar failedToolbar = ViewBindings.findChildViewById(rootView, id);
      if (failedToolbar == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout.
      return new SceneDetailLoadFailedBinding((LinearLayout) rootView, failedToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
