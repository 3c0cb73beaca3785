/*
 * Binds the views of view_camera_album_video after inflating them directly into a given parent,
 * which then acts as the binding's root. The bound children are a FrameLayout container, a
 * controller ImageView, a Fresco cover image and a TextureView. bind looks them up in order and
 * throws with the resource name of the first one missing. As with the round variant, parent is
 * mandatory and the root is kept as a plain View.
 */
package com.calverex.smart.album.databinding;

import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.album.R;

public final class ViewCameraAlbumVideoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout flVideoView;

  @NonNull
  public final ImageView mgController;

  @NonNull
  public final SimpleDraweeView mgVideoCover;

  @NonNull
  public final TextureView mgVideoView;

  /**
   * Private, so every instance comes from bind with all five references resolved.
   */
  private ViewCameraAlbumVideoBinding(@NonNull View rootView, @NonNull FrameLayout flVideoView,
      @NonNull ImageView mgController, @NonNull SimpleDraweeView mgVideoCover,
      @NonNull TextureView mgVideoView) {
    this.rootView = rootView;
    this.flVideoView = flVideoView;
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
  public static ViewCameraAlbumVideoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Enforces at runtime that a container exists, since the content is added to it and then
    // searched in it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The content is attached to parent, and inflate returns parent rather than a new root.
    inflater.inflate(R.layout.view_camera_album_video, parent);
    // bind receives parent, so getRoot on the returned binding is the caller's own container.
    return bind(parent);
  }

  @NonNull
  public static ViewCameraAlbumVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.fl_video_view;
      FrameLayout flVideoView = ViewBindings.findChildViewById(rootView, id);
      if (flVideoView == null) {
        break missingId;
      }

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
      // Declared as TextureView, so any TextureView subclass with this id also passes.
      TextureView mgVideoView = ViewBindings.findChildViewById(rootView, id);
      if (mgVideoView == null) {
        break missingId;
      }

      // No cast is applied to the root, so its concrete class does not matter.
      return new ViewCameraAlbumVideoBinding(rootView, flVideoView, mgController, mgVideoCover,
          mgVideoView);
    }
    // If, say, mg_video_cover is missing, the TextureView lookup never runs and the message names
    // mg_video_cover.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
