/*
 * Binds the siren adjustment screen: a nested toolbar binding, two seek bar rows, a siren
 * selection row, and a title and subtitle, all under a LinearLayout root. Both inflate overloads
 * lead into bind. bind finds each child by id, wraps the toolbar sub-layout in its own binding
 * class, and returns a holder of final references. A missing child at any step stops binding with
 * a NullPointerException that carries the resource name, so a layout edit that drops or renames an
 * id shows up when the screen is first bound.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.uiview.view.CameraSeekBarWithTitleLayout;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraSirenAdjustBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This holds a binding object rather than a View, so callers reach the toolbar's children
   * through it.
   */
  @NonNull
  public final CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout;

  @NonNull
  public final CameraSeekBarWithTitleLayout displayBrightLl;

  @NonNull
  public final CameraSeekBarWithTitleLayout displayContrastLl;

  @NonNull
  public final RelativeLayout rlSirenChoose;

  @NonNull
  public final TextView tvSirenSubTitle;

  @NonNull
  public final TextView tvSirenTitle;

  private CameraSirenAdjustBinding(@NonNull LinearLayout rootView,
      @NonNull CameraNewuiPanelMoreToolbarTopViewBinding actionBarLayout,
      @NonNull CameraSeekBarWithTitleLayout displayBrightLl,
      @NonNull CameraSeekBarWithTitleLayout displayContrastLl,
      @NonNull RelativeLayout rlSirenChoose, @NonNull TextView tvSirenSubTitle,
      @NonNull TextView tvSirenTitle) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.displayBrightLl = displayBrightLl;
    this.displayContrastLl = displayContrastLl;
    this.rlSirenChoose = rlSirenChoose;
    this.tvSirenSubTitle = tvSirenSubTitle;
    this.tvSirenTitle = tvSirenTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraSirenAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraSirenAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_siren_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraSirenAdjustBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.action_bar_layout;
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. Anything it throws propagates straight
      // out of this method and never reaches the missing-ID handler below.
      CameraNewuiPanelMoreToolbarTopViewBinding binding_actionBarLayout = CameraNewuiPanelMoreToolbarTopViewBinding.bind(actionBarLayout);

      // Both seek bar rows are typed by the generic lookup from the assignment. A view of another
      // class under this id would fail with ClassCastException, not reach the null check.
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

      id = R.id.rl_siren_choose;
      RelativeLayout rlSirenChoose = ViewBindings.findChildViewById(rootView, id);
      if (rlSirenChoose == null) {
        break missingId;
      }

      id = R.id.tv_siren_sub_title;
      TextView tvSirenSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSirenSubTitle == null) {
        break missingId;
      }

      id = R.id.tv_siren_title;
      TextView tvSirenTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSirenTitle == null) {
        break missingId;
      }

      return new CameraSirenAdjustBinding((LinearLayout) rootView, binding_actionBarLayout,
          displayBrightLl, displayContrastLl, rlSirenChoose, tvSirenSubTitle, tvSirenTitle);
    }
    // getResourceName returns the fully qualified name, in the form package:id/rl_siren_choose
    // when rl_siren_choose is the absent view. The message therefore points at the exact id in the
    // layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
