/*
 * Binds the AOV mode dialog layout, holding a cancel TextView, a title TextView and a LinearLayout
 * container. Only the cancel and title views are searched by id. The container field is filled
 * from the root, so bind throws only when one of those two is missing.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraDlgAovModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cloudSpeedDlgTvCancel;

  /**
   * Refers to the same LinearLayout object that getRoot returns, so changes made through either
   * affect one view.
   */
  @NonNull
  public final LinearLayout llCloudDlgSpeedContainer;

  @NonNull
  public final TextView txtTitle;

  private CameraDlgAovModeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView cloudSpeedDlgTvCancel,
      @NonNull LinearLayout llCloudDlgSpeedContainer, @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.cloudSpeedDlgTvCancel = cloudSpeedDlgTvCancel;
    this.llCloudDlgSpeedContainer = llCloudDlgSpeedContainer;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraDlgAovModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraDlgAovModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent provides layout params only; the addView below attaches the root and needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.camera_dlg_aov_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraDlgAovModeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Searched first, so when both text views are absent the message names this one.
      id = R.id.cloud_speed_dlg_tv_cancel;
      TextView cloudSpeedDlgTvCancel = ViewBindings.findChildViewById(rootView, id);
      if (cloudSpeedDlgTvCancel == null) {
        break missingId;
      }

      // The container is the root view itself
      LinearLayout llCloudDlgSpeedContainer = (LinearLayout) rootView;

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      return new CameraDlgAovModeBinding((LinearLayout) rootView, cloudSpeedDlgTvCancel,
          llCloudDlgSpeedContainer, txtTitle);
    }
    // With the container taken from the root, id can only hold cloud_speed_dlg_tv_cancel or
    // txt_title here, whichever was missing first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
