/*
 * Binds the camera_newui_timerange_recycle_more_item layout: a RelativeLayout root carrying a
 * LinearLayout, a loadMore TextView and two more TextViews as final public fields. It uses the
 * same time-field IDs as the plain time-range item binding but adds load_more and has no snapshot
 * view. Both inflate overloads end in bind, which looks every child up once and fails fast on the
 * first absent one.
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

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraNewuiTimerangeRecycleMoreItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llCloudTimeStartTime;

  @NonNull
  public final TextView loadMore;

  @NonNull
  public final TextView tvCloudTimeStartTime;

  @NonNull
  public final TextView tvCloudTimeStartTimeStage;

  private CameraNewuiTimerangeRecycleMoreItemBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llCloudTimeStartTime, @NonNull TextView loadMore,
      @NonNull TextView tvCloudTimeStartTime, @NonNull TextView tvCloudTimeStartTimeStage) {
    this.rootView = rootView;
    this.llCloudTimeStartTime = llCloudTimeStartTime;
    this.loadMore = loadMore;
    this.tvCloudTimeStartTime = tvCloudTimeStartTime;
    this.tvCloudTimeStartTimeStage = tvCloudTimeStartTimeStage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraNewuiTimerangeRecycleMoreItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraNewuiTimerangeRecycleMoreItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent, while attachment waits for addView, which needs a non-null
    // parent when attachToParent is true.
    View root = inflater.inflate(R.layout.camera_newui_timerange_recycle_more_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraNewuiTimerangeRecycleMoreItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.ll_cloud_time_start_time;
      LinearLayout llCloudTimeStartTime = ViewBindings.findChildViewById(rootView, id);
      if (llCloudTimeStartTime == null) {
        break missingId;
      }

      id = R.id.load_more;
      // load_more is checked second, so a layout missing both it and a later view reports
      // load_more.
      TextView loadMore = ViewBindings.findChildViewById(rootView, id);
      if (loadMore == null) {
        break missingId;
      }

      id = R.id.tv_cloud_time_start_time;
      TextView tvCloudTimeStartTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudTimeStartTime == null) {
        break missingId;
      }

      id = R.id.tv_cloud_time_start_time_stage;
      TextView tvCloudTimeStartTimeStage = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudTimeStartTimeStage == null) {
        break missingId;
      }

      // This is reached only when all four lookups succeed; a root that is not a RelativeLayout
      // throws ClassCastException here.
      return new CameraNewuiTimerangeRecycleMoreItemBinding((RelativeLayout) rootView,
          llCloudTimeStartTime, loadMore, tvCloudTimeStartTime, tvCloudTimeStartTimeStage);
    }
    // The message is built from getResourceName of the ID left in id, giving the full resource
    // name rather than the raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
