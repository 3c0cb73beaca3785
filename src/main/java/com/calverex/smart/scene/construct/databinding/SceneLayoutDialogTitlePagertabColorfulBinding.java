/*
 * Binds the colourful pager-tab dialog title layout, keeping its ThingTabs view and the
 * LinearLayout root as final fields. The inflate path loads
 * scene_layout_dialog_title_pagertab_colorful, optionally adds the root to a parent, and ends in
 * bind. bind looks up R.id.pagertab and throws a NullPointerException naming that id if it is
 * absent, so a returned binding always holds a non-null pagertab.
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
import com.calverex.smart.widget.ThingTabs;

public final class SceneLayoutDialogTitlePagertabColorfulBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ThingTabs pagertab;

  private SceneLayoutDialogTitlePagertabColorfulBinding(@NonNull LinearLayout rootView,
      @NonNull ThingTabs pagertab) {
    this.rootView = rootView;
    this.pagertab = pagertab;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SceneLayoutDialogTitlePagertabColorfulBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SceneLayoutDialogTitlePagertabColorfulBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached keeps attachment under this method's control; the parent only provides
    // the layout parameters.
    View root = inflater.inflate(R.layout.scene_layout_dialog_title_pagertab_colorful, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SceneLayoutDialogTitlePagertabColorfulBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before the search so that, if the search fails, the code after the block can
      // report which view was missing.
      id = R.id.pagertab;
      ThingTabs pagertab = ViewBindings.findChildViewById(rootView, id);
      if (pagertab == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; a layout whose root has another type fails here with
      // ClassCastException, not with the missing-view message.
      return new SceneLayoutDialogTitlePagertabColorfulBinding((LinearLayout) rootView, pagertab);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
