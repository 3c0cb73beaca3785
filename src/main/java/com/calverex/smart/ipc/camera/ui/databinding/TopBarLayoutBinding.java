/*
 * Gives typed access to the views of the top_bar_layout resource, whose root is a FrameLayout. The
 * inflate overloads inflate the layout and pass its root to bind. bind checks four child ids in
 * order, throws with the name of the first one missing, and builds the binding once all four are
 * present.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class TopBarLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView cameraCloudEntrance;

  /**
   * Not found by id: bind assigns the root view itself here, so mainContent and getRoot() return
   * the same FrameLayout.
   */
  @NonNull
  public final FrameLayout mainContent;

  @NonNull
  public final ImageView recyclerState;

  @NonNull
  public final TextView tbTitleView;

  @NonNull
  public final Toolbar toolbarTopView;

  private TopBarLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView cameraCloudEntrance, @NonNull FrameLayout mainContent,
      @NonNull ImageView recyclerState, @NonNull TextView tbTitleView,
      @NonNull Toolbar toolbarTopView) {
    this.rootView = rootView;
    this.cameraCloudEntrance = cameraCloudEntrance;
    this.mainContent = mainContent;
    this.recyclerState = recyclerState;
    this.tbTitleView = tbTitleView;
    this.toolbarTopView = toolbarTopView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TopBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TopBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root rather than parent. Adding it
    // to parent happens next, and parent must then be non-null.
    View root = inflater.inflate(R.layout.top_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TopBarLayoutBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so a break out of the labeled block leaves it holding the
    // missing view's id for the message below.
    int id;
    missingId: {
      id = R.id.camera_cloud_entrance;
      ImageView cameraCloudEntrance = ViewBindings.findChildViewById(rootView, id);
      if (cameraCloudEntrance == null) {
        break missingId;
      }

      // This cast runs before the remaining lookups, so a root that is not a FrameLayout throws
      // ClassCastException here, even if later ids would also be missing.
      FrameLayout mainContent = (FrameLayout) rootView;

      id = R.id.recycler_state;
      ImageView recyclerState = ViewBindings.findChildViewById(rootView, id);
      if (recyclerState == null) {
        break missingId;
      }

      id = R.id.tb_title_view;
      TextView tbTitleView = ViewBindings.findChildViewById(rootView, id);
      if (tbTitleView == null) {
        break missingId;
      }

      id = R.id.toolbar_top_view;
      Toolbar toolbarTopView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTopView == null) {
        break missingId;
      }

      return new TopBarLayoutBinding((FrameLayout) rootView, cameraCloudEntrance, mainContent,
          recyclerState, tbTitleView, toolbarTopView);
    }
    // getResourceName turns the numeric id into its package:type/entry name. For example, if only
    // tb_title_view is absent, the first two lookups pass and the message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
