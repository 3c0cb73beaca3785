/*
 * Binds a progress row layout consisting of a ProgressBar and a text label under a LinearLayout
 * root. inflate creates the row and calls bind, which fetches the progress bar and then the text
 * by ID, throwing a NullPointerException that names the first missing one.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraNewuiRecycleItemProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar settingItemProgress;

  @NonNull
  public final TextView settingItemText;

  private CameraNewuiRecycleItemProgressBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar settingItemProgress, @NonNull TextView settingItemText) {
    this.rootView = rootView;
    this.settingItemProgress = settingItemProgress;
    this.settingItemText = settingItemText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraNewuiRecycleItemProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraNewuiRecycleItemProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the row instead of parent, so bind receives the layout's
    // own root.
    View root = inflater.inflate(R.layout.camera_newui_recycle_item_progress, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraNewuiRecycleItemProgressBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block funnels both failed lookups to one exit; id keeps the last ID tried.
    missingId: {
      id = R.id.setting_item_progress;
      ProgressBar settingItemProgress = ViewBindings.findChildViewById(rootView, id);
      if (settingItemProgress == null) {
        break missingId;
      }

      id = R.id.setting_item_text;
      TextView settingItemText = ViewBindings.findChildViewById(rootView, id);
      if (settingItemText == null) {
        break missingId;
      }

      // Both children exist here; the root must be a LinearLayout for this cast to succeed.
      return new CameraNewuiRecycleItemProgressBinding((LinearLayout) rootView, settingItemProgress,
          settingItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
