/*
 * Binds the display adjustment layout: a toolbar section wrapped in its own
 * CameraNewuiPanelMoreToolbarTopViewBinding and three CameraSeekBarWithTitleLayout views with ids
 * display_bright_Ll, display_contrast_Ll and display_sharpness_Ll, under a LinearLayout root.
 * inflate ends in bind. bind resolves the toolbar first and binds it as a nested binding, then
 * finds the three views, throwing on the first id that is absent.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.uiview.view.CameraSeekBarWithTitleLayout;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraDisplayAdjustBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding built from the view with id action_bar_layout, so its own children are reached
   * through this object rather than through fields here.
   */
  @NonNull
  public final CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout;

  @NonNull
  public final CameraSeekBarWithTitleLayout displayBrightLl;

  @NonNull
  public final CameraSeekBarWithTitleLayout displayContrastLl;

  @NonNull
  public final CameraSeekBarWithTitleLayout displaySharpnessLl;

  private CameraDisplayAdjustBinding(@NonNull LinearLayout rootView,
      @NonNull CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout,
      @NonNull CameraSeekBarWithTitleLayout displayBrightLl,
      @NonNull CameraSeekBarWithTitleLayout displayContrastLl,
      @NonNull CameraSeekBarWithTitleLayout displaySharpnessLl) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.displayBrightLl = displayBrightLl;
    this.displayContrastLl = displayContrastLl;
    this.displaySharpnessLl = displaySharpnessLl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraDisplayAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraDisplayAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only for layout params; attachment is left to the addView below, which
    // requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.camera_display_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraDisplayAdjustBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }
      // The nested bind runs before the seek bar lookups, so the toolbar section is bound before
      // any of the remaining views is checked.
      CameraNewuiPanelMoreToolbarTopViewBinding binding_actionBarLayout = CameraNewuiPanelMoreToolbarTopViewBinding.bind(actionBarLayout);

      // These ids end in an uppercase Ll and must match the layout exactly; id is updated before
      // each lookup so a missing one is the id reported below.
      id = R.id.display_bright_Ll;
      CameraSeekBarWithTitleLayout displayBrightLl = ViewBindings.findChildViewById(rootView, id);
      if (displayBrightLl == null) {
        break missingId;
      }

      id = R.id.display_contrast_Ll;
      CameraSeekBarWithTitleLayout displayContrastLl = ViewBindings.findChildViewById(rootView, id);
      if (displayContrastLl == null) {
        break missingId;
      }

      id = R.id.display_sharpness_Ll;
      CameraSeekBarWithTitleLayout displaySharpnessLl = ViewBindings.findChildViewById(rootView, id);
      if (displaySharpnessLl == null) {
        break missingId;
      }

      return new CameraDisplayAdjustBinding((LinearLayout) rootView, binding_actionBarLayout,
          displayBrightLl, displayContrastLl, displaySharpnessLl);
    }
    // For example, if only display_sharpness_Ll is absent, the three earlier steps pass and the
    // message carries the resource name of display_sharpness_Ll.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
