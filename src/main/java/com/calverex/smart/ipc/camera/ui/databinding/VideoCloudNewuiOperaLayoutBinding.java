/*
 * Wraps the video_cloud_newui_opera_layout resource: a LinearLayout root with four LinearLayout
 * children reached through public fields. The inflate overloads build the view tree and always
 * finish in bind. bind finds the four children by id in declared order and throws, naming the id,
 * at the first one it cannot find.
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

import com.calverex.smart.ipc.camera.ui.R;

public final class VideoCloudNewuiOperaLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llCloudDelete;

  @NonNull
  public final LinearLayout llCloudDeleteSelect;

  @NonNull
  public final LinearLayout llCloudDeleteToday;

  @NonNull
  public final LinearLayout llCloudDownload;

  /**
   * Private; instances come only from bind, so no field is ever null.
   */
  private VideoCloudNewuiOperaLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llCloudDelete, @NonNull LinearLayout llCloudDeleteSelect,
      @NonNull LinearLayout llCloudDeleteToday, @NonNull LinearLayout llCloudDownload) {
    this.rootView = rootView;
    this.llCloudDelete = llCloudDelete;
    this.llCloudDeleteSelect = llCloudDeleteSelect;
    this.llCloudDeleteToday = llCloudDeleteToday;
    this.llCloudDownload = llCloudDownload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoCloudNewuiOperaLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoCloudNewuiOperaLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attachToRoot is false so the inflater returns the layout
    // root that bind expects.
    View root = inflater.inflate(R.layout.video_cloud_newui_opera_layout, parent, false);
    // Requires a non-null parent when true, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoCloudNewuiOperaLayoutBinding bind(@NonNull View rootView) {
    // Set before each findChildViewById call, so the code after the labeled block always reports
    // the lookup that returned null.
    int id;
    missingId: {
      id = R.id.ll_cloud_delete;
      LinearLayout llCloudDelete = ViewBindings.findChildViewById(rootView, id);
      if (llCloudDelete == null) {
        break missingId;
      }

      id = R.id.ll_cloud_delete_select;
      LinearLayout llCloudDeleteSelect = ViewBindings.findChildViewById(rootView, id);
      if (llCloudDeleteSelect == null) {
        break missingId;
      }

      id = R.id.ll_cloud_delete_today;
      LinearLayout llCloudDeleteToday = ViewBindings.findChildViewById(rootView, id);
      if (llCloudDeleteToday == null) {
        break missingId;
      }

      id = R.id.ll_cloud_download;
      LinearLayout llCloudDownload = ViewBindings.findChildViewById(rootView, id);
      if (llCloudDownload == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout root is some
      // other type.
      return new VideoCloudNewuiOperaLayoutBinding((LinearLayout) rootView, llCloudDelete,
          llCloudDeleteSelect, llCloudDeleteToday, llCloudDownload);
    }
    // For example, if ll_cloud_delete_today is absent, the first two lookups succeed and the
    // message carries the resource name of ll_cloud_delete_today.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
