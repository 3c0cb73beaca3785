/*
 * Wraps the camera_album_recycle_item_round_video layout with direct, typed fields for its row
 * background, icon, text and AlbumRoundVideoView. Either inflate overload inflates the layout and
 * passes the item root to bind. bind looks up the four children in declaration order and builds
 * the binding only if every one is present. Otherwise it throws an exception carrying the resource
 * name of the first missing id, so a layout edit that drops or retypes an id surfaces at bind
 * time.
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
import com.calverex.smart.album.view.AlbumRoundVideoView;

public final class CameraAlbumRecycleItemRoundVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout rtspEarBg;

  @NonNull
  public final ImageView rtspEarIcon;

  @NonNull
  public final TextView rtspEarText;

  @NonNull
  public final AlbumRoundVideoView viewAlbumRoundVideo;

  /**
   * Only bind calls this, after confirming that all five references exist.
   */
  private CameraAlbumRecycleItemRoundVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout rtspEarBg, @NonNull ImageView rtspEarIcon, @NonNull TextView rtspEarText,
      @NonNull AlbumRoundVideoView viewAlbumRoundVideo) {
    this.rootView = rootView;
    this.rtspEarBg = rtspEarBg;
    this.rtspEarIcon = rtspEarIcon;
    this.rtspEarText = rtspEarText;
    this.viewAlbumRoundVideo = viewAlbumRoundVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraAlbumRecycleItemRoundVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the root gets no container-specific layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraAlbumRecycleItemRoundVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so that inflate returns the item root itself. Attachment,
    // when asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.camera_album_recycle_item_round_video, parent, false);
    if (attachToParent) {
      // Throws if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraAlbumRecycleItemRoundVideoBinding bind(@NonNull View rootView) {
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

      id = R.id.view_album_round_video;
      // The found view must be an AlbumRoundVideoView. A different class under this id makes the
      // assignment fail with a ClassCastException rather than a null.
      AlbumRoundVideoView viewAlbumRoundVideo = ViewBindings.findChildViewById(rootView, id);
      if (viewAlbumRoundVideo == null) {
        break missingId;
      }

      // Assumes the root passed to bind is a ConstraintLayout.
      return new CameraAlbumRecycleItemRoundVideoBinding((ConstraintLayout) rootView, rtspEarBg,
          rtspEarIcon, rtspEarText, viewAlbumRoundVideo);
    }
    // id names whichever lookup broke out first. getResourceName expands it into the full resource
    // name shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
