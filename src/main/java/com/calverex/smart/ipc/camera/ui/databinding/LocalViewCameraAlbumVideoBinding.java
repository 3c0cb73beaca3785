/*
 * Binds the local_view_camera_album_video layout, which is inflated straight into a
 * caller-supplied parent rather than as a standalone root. inflate adds the layout's views to the
 * parent and then runs bind on that parent, so getRoot returns the caller's view and not a view
 * from the layout. bind finds the controller image, the cover and the video view by ID in that
 * order, and throws a NullPointerException naming the first one it cannot find.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.ipc.camera.ui.R;

public final class LocalViewCameraAlbumVideoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView mgController;

  @NonNull
  public final SimpleDraweeView mgVideoCover;

  @NonNull
  public final VideoView mgVideoView;

  private LocalViewCameraAlbumVideoBinding(@NonNull View rootView,
      @NonNull ImageView mgController, @NonNull SimpleDraweeView mgVideoCover,
      @NonNull VideoView mgVideoView) {
    this.rootView = rootView;
    this.mgController = mgController;
    this.mgVideoCover = mgVideoCover;
    this.mgVideoView = mgVideoView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalViewCameraAlbumVideoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here with the message "parent", before the inflater runs.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the layout's views to parent, which is why bind searches
    // the parent itself.
    inflater.inflate(R.layout.local_view_camera_album_video, parent);
    return bind(parent);
  }

  @NonNull
  public static LocalViewCameraAlbumVideoBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block so its resource name can be reported.
    int id;
    missingId: {
      id = R.id.mg_controller;
      ImageView mgController = ViewBindings.findChildViewById(rootView, id);
      if (mgController == null) {
        break missingId;
      }

      id = R.id.mg_video_cover;
      SimpleDraweeView mgVideoCover = ViewBindings.findChildViewById(rootView, id);
      if (mgVideoCover == null) {
        break missingId;
      }

      id = R.id.mg_video_view;
      VideoView mgVideoView = ViewBindings.findChildViewById(rootView, id);
      if (mgVideoView == null) {
        break missingId;
      }

      // rootView is kept uncast as a plain View, so any view that contains the three children can
      // be bound.
      return new LocalViewCameraAlbumVideoBinding(rootView, mgController, mgVideoCover,
          mgVideoView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
