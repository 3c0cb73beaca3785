/*
 * Exposes the camera view and the video view of the local_camera_album_recycle_item_video layout.
 * inflate builds the layout and delegates to bind, which looks up both children by ID in a fixed
 * order and constructs the binding only when both are present. A missing child makes bind throw a
 * NullPointerException with that child's resource name.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.ipc.localphotovideo.view.LocalAlbumCameraView;
import com.calverex.smart.ipc.localphotovideo.view.LocalAlbumVideoView;

public final class LocalCameraAlbumRecycleItemVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LocalAlbumCameraView viewAlbumCameraView;

  @NonNull
  public final LocalAlbumVideoView viewAlbumVideo;

  private LocalCameraAlbumRecycleItemVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LocalAlbumCameraView viewAlbumCameraView,
      @NonNull LocalAlbumVideoView viewAlbumVideo) {
    this.rootView = rootView;
    this.viewAlbumCameraView = viewAlbumCameraView;
    this.viewAlbumVideo = viewAlbumVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalCameraAlbumRecycleItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalCameraAlbumRecycleItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. The view is attached by addView below when
    // attachToParent is true, so a null parent combined with true would fail at that call.
    View root = inflater.inflate(R.layout.local_camera_album_recycle_item_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalCameraAlbumRecycleItemVideoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.view_album_camera_view;
      // This lookup runs first. If both children are missing, id still holds this ID at the break,
      // so only view_album_camera_view is named in the exception.
      LocalAlbumCameraView viewAlbumCameraView = ViewBindings.findChildViewById(rootView, id);
      if (viewAlbumCameraView == null) {
        break missingId;
      }

      // Reassigning id before the second lookup makes a failure here report view_album_video
      // instead.
      id = R.id.view_album_video;
      LocalAlbumVideoView viewAlbumVideo = ViewBindings.findChildViewById(rootView, id);
      if (viewAlbumVideo == null) {
        break missingId;
      }

      return new LocalCameraAlbumRecycleItemVideoBinding((ConstraintLayout) rootView,
          viewAlbumCameraView, viewAlbumVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
