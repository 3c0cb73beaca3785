/*
 * Holds typed references to four child views of the camera_album_recycle_item_round_photo layout,
 * so callers reach them without repeated id lookups. Both inflate overloads end in bind. bind
 * resolves each child by id in a fixed order and either returns a fully filled, immutable binding
 * or throws naming the first id it could not find. getRoot returns the ConstraintLayout that bind
 * received.
 */
package com.calverex.smart.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.album.R;
import com.calverex.smart.video.weiget.draweeview.ZoomableDraweeView;

public final class CameraAlbumRecycleItemRoundPhotoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout rtspEarBg;

  @NonNull
  public final ImageView rtspEarIcon;

  @NonNull
  public final TextView rtspEarText;

  @NonNull
  public final ZoomableDraweeView viewZoomableImage;

  /**
   * Private, so each instance comes from bind, which has already checked that none of these
   * arguments is null.
   */
  private CameraAlbumRecycleItemRoundPhotoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout rtspEarBg, @NonNull ImageView rtspEarIcon, @NonNull TextView rtspEarText,
      @NonNull ZoomableDraweeView viewZoomableImage) {
    this.rootView = rootView;
    this.rtspEarBg = rtspEarBg;
    this.rtspEarIcon = rtspEarIcon;
    this.rtspEarText = rtspEarText;
    this.viewZoomableImage = viewZoomableImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraAlbumRecycleItemRoundPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent no layout params are derived from a container and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraAlbumRecycleItemRoundPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attachment is done by hand below, because
    // inflating with attach set to true would return the parent instead of the item root that bind
    // needs.
    View root = inflater.inflate(R.layout.camera_album_recycle_item_round_photo, parent, false);
    if (attachToParent) {
      // A non-null parent is required whenever attachToParent is true, otherwise this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraAlbumRecycleItemRoundPhotoBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.rtsp_ear_bg;
      LinearLayout rtspEarBg = ViewBindings.findChildViewById(rootView, id);
      if (rtspEarBg == null) {
        break missingId;
      }

      id = R.id.rtsp_ear_icon;
      ImageView rtspEarIcon = ViewBindings.findChildViewById(rootView, id);
      if (rtspEarIcon == null) {
        break missingId;
      }

      id = R.id.rtsp_ear_text;
      TextView rtspEarText = ViewBindings.findChildViewById(rootView, id);
      if (rtspEarText == null) {
        break missingId;
      }

      id = R.id.view_zoomable_image;
      ZoomableDraweeView viewZoomableImage = ViewBindings.findChildViewById(rootView, id);
      if (viewZoomableImage == null) {
        break missingId;
      }

      // The cast requires the bound root to be a ConstraintLayout. Any other root type fails here
      // with a ClassCastException.
      return new CameraAlbumRecycleItemRoundPhotoBinding((ConstraintLayout) rootView, rtspEarBg,
          rtspEarIcon, rtspEarText, viewZoomableImage);
    }
    // Reached only through a break, so id still holds the failed lookup. For example, if
    // rtsp_ear_icon is absent, the rtsp_ear_text check never runs and the message names
    // rtsp_ear_icon.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
