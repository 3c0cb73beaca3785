/*
 * Binds the camera_newui_timerange_recycle_item layout, whose RelativeLayout root holds a
 * DecryptImageView snapshot, a LinearLayout and two TextViews. Each inflate overload inflates the
 * tree and hands it to bind, which resolves the four children once and stores them in final public
 * fields; callers then set content through those fields. A missing child ends binding with a
 * NullPointerException naming the resource, so no partly bound instance is ever returned.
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

import com.calverex.drawee.view.DecryptImageView;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraNewuiTimerangeRecycleItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final DecryptImageView ivCloudTimeSnapshot;

  @NonNull
  public final LinearLayout llCloudTimeStartTime;

  @NonNull
  public final TextView tvCloudTimeStartTime;

  @NonNull
  public final TextView tvCloudTimeStartTimeStage;

  private CameraNewuiTimerangeRecycleItemBinding(@NonNull RelativeLayout rootView,
      @NonNull DecryptImageView ivCloudTimeSnapshot,
      @NonNull LinearLayout llCloudTimeStartTime, @NonNull TextView tvCloudTimeStartTime,
      @NonNull TextView tvCloudTimeStartTimeStage) {
    this.rootView = rootView;
    this.ivCloudTimeSnapshot = ivCloudTimeSnapshot;
    this.llCloudTimeStartTime = llCloudTimeStartTime;
    this.tvCloudTimeStartTime = tvCloudTimeStartTime;
    this.tvCloudTimeStartTimeStage = tvCloudTimeStartTimeStage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraNewuiTimerangeRecycleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraNewuiTimerangeRecycleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is false at inflation, so parent only supplies layout params. Attaching follows
    // through addView and needs a non-null parent.
    View root = inflater.inflate(R.layout.camera_newui_timerange_recycle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraNewuiTimerangeRecycleItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its ID for the error message.
    int id;
    missingId: {
      id = R.id.iv_cloud_time_snapshot;
      // The search covers the descendants of rootView, not rootView itself. It runs in a fixed
      // order: snapshot, start-time container, start time, stage.
      DecryptImageView ivCloudTimeSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudTimeSnapshot == null) {
        break missingId;
      }

      id = R.id.ll_cloud_time_start_time;
      LinearLayout llCloudTimeStartTime = ViewBindings.findChildViewById(rootView, id);
      if (llCloudTimeStartTime == null) {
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

      // Casting to RelativeLayout assumes the layout's root type; a different root throws
      // ClassCastException at this point.
      return new CameraNewuiTimerangeRecycleItemBinding((RelativeLayout) rootView,
          ivCloudTimeSnapshot, llCloudTimeStartTime, tvCloudTimeStartTime,
          tvCloudTimeStartTimeStage);
    }
    // id still holds the ID set just before the failed lookup, for example
    // tv_cloud_time_start_time when only that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
