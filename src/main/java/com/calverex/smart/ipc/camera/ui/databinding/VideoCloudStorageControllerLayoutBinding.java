/*
 * Exposes the six ImageView children of the video_cloud_storage_controller_layout resource as
 * public fields, with a LinearLayout root returned by getRoot. Inflation goes through the inflate
 * overloads into bind, or a caller passes an existing view straight to bind. bind finds the
 * children in a fixed order and throws at the first absent id, naming it.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class VideoCloudStorageControllerLayoutBinding implements ViewBinding {
  /**
   * Exposed through getRoot with its concrete LinearLayout type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCloudBirdIdentity;

  @NonNull
  public final ImageView ivCloudDelete;

  @NonNull
  public final ImageView ivCloudDownload;

  @NonNull
  public final ImageView ivCloudFullScreen;

  @NonNull
  public final ImageView ivCloudRecord;

  @NonNull
  public final ImageView ivCloudSnapshot;

  /**
   * Reached only from bind, once every child has been found.
   */
  private VideoCloudStorageControllerLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCloudBirdIdentity, @NonNull ImageView ivCloudDelete,
      @NonNull ImageView ivCloudDownload, @NonNull ImageView ivCloudFullScreen,
      @NonNull ImageView ivCloudRecord, @NonNull ImageView ivCloudSnapshot) {
    this.rootView = rootView;
    this.ivCloudBirdIdentity = ivCloudBirdIdentity;
    this.ivCloudDelete = ivCloudDelete;
    this.ivCloudDownload = ivCloudDownload;
    this.ivCloudFullScreen = ivCloudFullScreen;
    this.ivCloudRecord = ivCloudRecord;
    this.ivCloudSnapshot = ivCloudSnapshot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoCloudStorageControllerLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent means no container layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoCloudStorageControllerLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root; attaching, if asked for,
    // is done by hand just below.
    View root = inflater.inflate(R.layout.video_cloud_storage_controller_layout, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoCloudStorageControllerLayoutBinding bind(@NonNull View rootView) {
    // Each lookup stores its id here first, so on a break this holds the id that failed.
    int id;
    missingId: {
      id = R.id.iv_cloud_bird_identity;
      ImageView ivCloudBirdIdentity = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudBirdIdentity == null) {
        break missingId;
      }

      // These ids are also looked up by other bindings, but each search covers only the rootView
      // passed to this bind, so this layout must define them itself.
      id = R.id.iv_cloud_delete;
      ImageView ivCloudDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudDelete == null) {
        break missingId;
      }

      id = R.id.iv_cloud_download;
      ImageView ivCloudDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudDownload == null) {
        break missingId;
      }

      id = R.id.iv_cloud_full_screen;
      ImageView ivCloudFullScreen = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudFullScreen == null) {
        break missingId;
      }

      id = R.id.iv_cloud_record;
      ImageView ivCloudRecord = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudRecord == null) {
        break missingId;
      }

      id = R.id.iv_cloud_snapshot;
      ImageView ivCloudSnapshot = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudSnapshot == null) {
        break missingId;
      }

      // rootView must be a LinearLayout, or the cast throws ClassCastException after all six
      // lookups have passed.
      return new VideoCloudStorageControllerLayoutBinding((LinearLayout) rootView,
          ivCloudBirdIdentity, ivCloudDelete, ivCloudDownload, ivCloudFullScreen, ivCloudRecord,
          ivCloudSnapshot);
    }
    // For example, if only iv_cloud_full_screen is missing, four lookups succeed and the message
    // names iv_cloud_full_screen.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
