/*
 * Binds a list screen made of a toolbar and a RecyclerView inside a LinearLayout root. inflate
 * produces the layout and passes it to bind, and bind may also be called on an existing root. bind
 * finds the toolbar container and wraps it in its own binding class, then finds the list. If
 * either id is absent, it throws a NullPointerException naming that id.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraActivityNewuiBaseListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field holds a nested binding, not a View, so the toolbar's children are reached through
   * its own fields.
   */
  @NonNull
  public final CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout;

  @NonNull
  public final RecyclerView rvCommonList;

  private CameraActivityNewuiBaseListBinding(@NonNull LinearLayout rootView,
      @NonNull CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout,
      @NonNull RecyclerView rvCommonList) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.rvCommonList = rvCommonList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraActivityNewuiBaseListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated against parent for layout params but not attached; it is added only
   * when attachToParent is true, which needs a non-null parent.
   */
  @NonNull
  public static CameraActivityNewuiBaseListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_activity_newui_base_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraActivityNewuiBaseListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }
      // The toolbar view found above is handed to the nested binding's bind. The result is what
      // gets stored, so the raw view is not kept in a field here.
      CameraNewuiPanelMoreToolbarTopViewBinding binding_actionBarLayout = CameraNewuiPanelMoreToolbarTopViewBinding.bind(actionBarLayout);

      // If rv_common_list is missing, id already holds its value, so the exception names
      // rv_common_list rather than the toolbar.
      id = R.id.rv_common_list;
      RecyclerView rvCommonList = ViewBindings.findChildViewById(rootView, id);
      if (rvCommonList == null) {
        break missingId;
      }

      return new CameraActivityNewuiBaseListBinding((LinearLayout) rootView,
          binding_actionBarLayout, rvCommonList);
    }
    // This line is reached only after a break, with id holding the first lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
