/*
 * Binds the camera_album_recycle_item_video layout, whose only required child is an
 * AlbumVideoView. inflate creates the item root and hands it to bind. bind finds the video view by
 * id and either wraps it together with the ConstraintLayout root or throws with that id's resource
 * name.
 */
package com.calverex.smart.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.album.R;
import com.calverex.smart.album.view.AlbumVideoView;

public final class CameraAlbumRecycleItemVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AlbumVideoView viewAlbumVideo;

  /**
   * Callers cannot construct this directly. bind is the only path, and it guarantees both
   * references are set.
   */
  private CameraAlbumRecycleItemVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AlbumVideoView viewAlbumVideo) {
    this.rootView = rootView;
    this.viewAlbumVideo = viewAlbumVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraAlbumRecycleItemVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraAlbumRecycleItemVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the item root. The parent, if given,
    // only shapes its layout params.
    View root = inflater.inflate(R.layout.camera_album_recycle_item_video, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraAlbumRecycleItemVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.view_album_video;
      AlbumVideoView viewAlbumVideo = ViewBindings.findChildViewById(rootView, id);
      if (viewAlbumVideo == null) {
        break missingId;
      }

      // Fails with a ClassCastException if the root is not a ConstraintLayout.
      return new CameraAlbumRecycleItemVideoBinding((ConstraintLayout) rootView, viewAlbumVideo);
    }
    // With a single lookup, id here is always view_album_video.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
