/*
 * Binds the child views of view_camera_album_round_video after they are inflated straight into a
 * caller-supplied container, so that container serves as the binding's root. inflate adds the
 * layout's views to parent and then runs bind on parent. bind resolves four children in a fixed
 * order and throws naming the first one absent. Unlike the list-item bindings, the root is typed
 * only as View and is never cast, and there is no overload without a parent.
 */
package com.calverex.smart.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.album.R;
import com.calverex.smart.ipc.yuv.monitor.YUVMonitorTextureView;

public final class ViewCameraAlbumRoundVideoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ConstraintLayout flVideoView;

  @NonNull
  public final ImageView mgController;

  @NonNull
  public final YUVMonitorTextureView mgVideoView;

  @NonNull
  public final ImageView videoCircleBg;

  private ViewCameraAlbumRoundVideoBinding(@NonNull View rootView,
      @NonNull ConstraintLayout flVideoView, @NonNull ImageView mgController,
      @NonNull YUVMonitorTextureView mgVideoView, @NonNull ImageView videoCircleBg) {
    this.rootView = rootView;
    this.flVideoView = flVideoView;
    this.mgController = mgController;
    this.mgVideoView = mgVideoView;
    this.videoCircleBg = videoCircleBg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCameraAlbumRoundVideoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checks at runtime what the annotation only declares. Without a parent the inflated views
    // would have no container, and bind would have nothing to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This overload attaches the inflated content to parent, so the views become children of
    // parent rather than forming a separate root.
    inflater.inflate(R.layout.view_camera_album_round_video, parent);
    // Binding against parent finds the views just added to it. getRoot on the result returns
    // parent.
    return bind(parent);
  }

  @NonNull
  public static ViewCameraAlbumRoundVideoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.fl_video_view;
      // Typed as ConstraintLayout here. A different container class under this id fails the
      // assignment with a ClassCastException.
      ConstraintLayout flVideoView = ViewBindings.findChildViewById(rootView, id);
      if (flVideoView == null) {
        break missingId;
      }

      id = R.id.mg_controller;
      ImageView mgController = ViewBindings.findChildViewById(rootView, id);
      if (mgController == null) {
        break missingId;
      }

      id = R.id.mg_video_view;
      YUVMonitorTextureView mgVideoView = ViewBindings.findChildViewById(rootView, id);
      if (mgVideoView == null) {
        break missingId;
      }

      id = R.id.video_circle_bg;
      ImageView videoCircleBg = ViewBindings.findChildViewById(rootView, id);
      if (videoCircleBg == null) {
        break missingId;
      }

      // rootView is stored without a cast, so any view containing these ids can be bound.
      return new ViewCameraAlbumRoundVideoBinding(rootView, flVideoView, mgController, mgVideoView,
          videoCircleBg);
    }
    // id still holds the first failed lookup, which getResourceName turns into a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
