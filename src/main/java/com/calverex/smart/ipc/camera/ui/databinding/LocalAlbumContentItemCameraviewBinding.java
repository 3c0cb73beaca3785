/*
 * Binds the local_album_content_item_cameraview layout, whose views are inflated straight into a
 * caller's parent. The binding's root is therefore that parent, not a view of the layout. The
 * single inflate overload requires the parent, inflates into it, and then runs bind on the parent
 * to find the seven views by id. The binding only holds references, and the parent keeps owning
 * the views.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.camera.middleware.widget.ThingCameraView;
import com.calverex.smart.camera.uiview.loading.LoadingImageView;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.uispecs.component.SeekBar;

public final class LocalAlbumContentItemCameraviewBinding implements ViewBinding {
  /**
   * Typed as View rather than a layout class because it is whatever parent the views were inflated
   * into, and bind applies no cast to it.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivLocalCameraPlay;

  @NonNull
  public final ConstraintLayout localCameraControlLayout;

  @NonNull
  public final TextView localCameraCurrentTime;

  @NonNull
  public final LoadingImageView localCameraLoadingImg;

  @NonNull
  public final SeekBar localCameraSeekBar;

  @NonNull
  public final TextView localCameraTotalTime;

  @NonNull
  public final ThingCameraView localCameraView;

  private LocalAlbumContentItemCameraviewBinding(@NonNull View rootView,
      @NonNull ImageView ivLocalCameraPlay,
      @NonNull ConstraintLayout localCameraControlLayout, @NonNull TextView localCameraCurrentTime,
      @NonNull LoadingImageView localCameraLoadingImg, @NonNull SeekBar localCameraSeekBar,
      @NonNull TextView localCameraTotalTime, @NonNull ThingCameraView localCameraView) {
    this.rootView = rootView;
    this.ivLocalCameraPlay = ivLocalCameraPlay;
    this.localCameraControlLayout = localCameraControlLayout;
    this.localCameraCurrentTime = localCameraCurrentTime;
    this.localCameraLoadingImg = localCameraLoadingImg;
    this.localCameraSeekBar = localCameraSeekBar;
    this.localCameraTotalTime = localCameraTotalTime;
    this.localCameraView = localCameraView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent and no attachToParent flag, because the layout's views
   * have to be added to an existing ViewGroup.
   */
  @NonNull
  public static LocalAlbumContentItemCameraviewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time, so a null parent is rejected here with the message
    // parent instead of failing inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root adds the inflated views to parent and returns
    // parent, so the return value is ignored and parent is bound instead.
    inflater.inflate(R.layout.local_album_content_item_cameraview, parent);
    // If parent already holds views with the same ids, findChildViewById returns the first match
    // found while walking parent's children in order.
    return bind(parent);
  }

  @NonNull
  public static LocalAlbumContentItemCameraviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_local_camera_play;
      ImageView ivLocalCameraPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivLocalCameraPlay == null) {
        break missingId;
      }

      id = R.id.local_camera_control_layout;
      ConstraintLayout localCameraControlLayout = ViewBindings.findChildViewById(rootView, id);
      if (localCameraControlLayout == null) {
        break missingId;
      }

      id = R.id.local_camera_current_time;
      TextView localCameraCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (localCameraCurrentTime == null) {
        break missingId;
      }

      id = R.id.local_camera_loading_img;
      LoadingImageView localCameraLoadingImg = ViewBindings.findChildViewById(rootView, id);
      if (localCameraLoadingImg == null) {
        break missingId;
      }

      id = R.id.local_camera_seek_bar;
      SeekBar localCameraSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (localCameraSeekBar == null) {
        break missingId;
      }

      id = R.id.local_camera_total_time;
      TextView localCameraTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (localCameraTotalTime == null) {
        break missingId;
      }

      id = R.id.local_camera_view;
      ThingCameraView localCameraView = ViewBindings.findChildViewById(rootView, id);
      if (localCameraView == null) {
        break missingId;
      }

      return new LocalAlbumContentItemCameraviewBinding(rootView, ivLocalCameraPlay,
          localCameraControlLayout, localCameraCurrentTime, localCameraLoadingImg,
          localCameraSeekBar, localCameraTotalTime, localCameraView);
    }
    // Only the first missing id, in the lookup order above, is reported. For example, a missing
    // local_camera_seek_bar gives a message ending in :id/local_camera_seek_bar even if later
    // views are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
