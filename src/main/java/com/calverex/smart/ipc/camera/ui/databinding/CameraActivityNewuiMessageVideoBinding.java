/*
 * Binds the message video screen, whose FrameLayout root also serves as the video container, to
 * typed fields for a zoomable picture view, its RelativeLayout and a text view. inflate creates
 * the layout and passes it to bind, or a caller can bind an existing root. bind looks up only the
 * three child ids. It throws a NullPointerException naming the first one that is missing.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.video.weiget.draweeview.ZoomableDraweeView;

public final class CameraActivityNewuiMessageVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This field refers to the same object as rootView, since bind passes the root for both.
   */
  @NonNull
  public final FrameLayout flCameraVideo;

  @NonNull
  public final ZoomableDraweeView ivPic;

  @NonNull
  public final RelativeLayout rvPic;

  @NonNull
  public final TextView tvSiren;

  private CameraActivityNewuiMessageVideoBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flCameraVideo, @NonNull ZoomableDraweeView ivPic,
      @NonNull RelativeLayout rvPic, @NonNull TextView tvSiren) {
    this.rootView = rootView;
    this.flCameraVideo = flCameraVideo;
    this.ivPic = ivPic;
    this.rvPic = rvPic;
    this.tvSiren = tvSiren;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraActivityNewuiMessageVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is inflated against parent for layout params only; attaching happens by hand when
   * attachToParent is true, and that case needs a non-null parent.
   */
  @NonNull
  public static CameraActivityNewuiMessageVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_activity_newui_message_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraActivityNewuiMessageVideoBinding bind(@NonNull View rootView) {
    int id;
    // The root cast runs before any lookup, so a root that is not a FrameLayout throws
    // ClassCastException rather than the missing-view error.
    missingId: {
      // The root view itself is the video container.
      FrameLayout flCameraVideo = (FrameLayout) rootView;

      // Only the three children are searched. If iv_pic is absent, id already equals R.id.iv_pic
      // and the rv_pic and tv_siren lookups are skipped.
      id = R.id.iv_pic;
      ZoomableDraweeView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.rv_pic;
      RelativeLayout rvPic = ViewBindings.findChildViewById(rootView, id);
      if (rvPic == null) {
        break missingId;
      }

      id = R.id.tv_siren;
      TextView tvSiren = ViewBindings.findChildViewById(rootView, id);
      if (tvSiren == null) {
        break missingId;
      }

      // The same root object is passed twice: once as the binding's root and once as
      // flCameraVideo.
      return new CameraActivityNewuiMessageVideoBinding((FrameLayout) rootView, flCameraVideo,
          ivPic, rvPic, tvSiren);
    }
    // This line is reached only after a break; id holds the child lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
