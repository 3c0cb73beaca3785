/*
 * Wraps the camera_activity_message_media layout in an object with one typed field per required
 * child. Either inflate method builds the view tree and passes its root to bind. bind looks up the
 * 12 required children by ID, wraps the three included sub-layouts in their own bindings, and
 * hands everything to the private constructor. A missing child makes bind throw a
 * NullPointerException naming the first absent ID, so any binding it returns has every field
 * filled.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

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

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.video.weiget.draweeview.ZoomableDraweeView;

/**
 * Fields are final and set once by the private constructor, so each instance stays tied to the
 * single view tree it was bound to.
 */
public final class CameraActivityMessageMediaBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView albumBack;

  @NonNull
  public final ImageView albumDelete;

  @NonNull
  public final ImageView albumDownload;

  @NonNull
  public final LinearLayout albumOpera;

  @NonNull
  public final ImageView albumShare;

  @NonNull
  public final TextView albumSubtitle;

  @NonNull
  public final TextView albumTitle;

  @NonNull
  public final ImageView ivMediaController;

  /**
   * Holds a nested binding rather than a View: children of the included audio panel are reached
   * through this object, not looked up here.
   */
  @NonNull
  public final CameraActivityAudioPanelBinding messageAudioPanel;

  @NonNull
  public final CameraIncludeVideoPanelBinding messageVideoPanel;

  @NonNull
  public final CameraActivityNewuiMessageVideoBinding newuiMessageVideo;

  @NonNull
  public final ZoomableDraweeView zoomableImageView;

  private CameraActivityMessageMediaBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView albumBack, @NonNull ImageView albumDelete,
      @NonNull ImageView albumDownload, @NonNull LinearLayout albumOpera,
      @NonNull ImageView albumShare, @NonNull TextView albumSubtitle, @NonNull TextView albumTitle,
      @NonNull ImageView ivMediaController, @NonNull CameraActivityAudioPanelBinding messageAudioPanel,
      @NonNull CameraIncludeVideoPanelBinding messageVideoPanel,
      @NonNull CameraActivityNewuiMessageVideoBinding newuiMessageVideo,
      @NonNull ZoomableDraweeView zoomableImageView) {
    this.rootView = rootView;
    this.albumBack = albumBack;
    this.albumDelete = albumDelete;
    this.albumDownload = albumDownload;
    this.albumOpera = albumOpera;
    this.albumShare = albumShare;
    this.albumSubtitle = albumSubtitle;
    this.albumTitle = albumTitle;
    this.ivMediaController = ivMediaController;
    this.messageAudioPanel = messageAudioPanel;
    this.messageVideoPanel = messageVideoPanel;
    this.newuiMessageVideo = newuiMessageVideo;
    this.zoomableImageView = zoomableImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraActivityMessageMediaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only so the root gets layout parameters from it. Attaching
   * is kept false there and done below, so the value passed to bind is the inflated root, not the
   * parent.
   */
  @NonNull
  public static CameraActivityMessageMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_activity_message_media, parent, false);
    // Passing true requires a non-null parent; with null, addView is called on null and throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraActivityMessageMediaBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // A failed check breaks out with id still set to the ID just searched, which is how the lines
    // after the block know what was missing. The block is left normally only through the return.
    missingId: {
      id = R.id.album_back;
      ImageView albumBack = ViewBindings.findChildViewById(rootView, id);
      if (albumBack == null) {
        break missingId;
      }

      id = R.id.album_delete;
      ImageView albumDelete = ViewBindings.findChildViewById(rootView, id);
      if (albumDelete == null) {
        break missingId;
      }

      id = R.id.album_download;
      ImageView albumDownload = ViewBindings.findChildViewById(rootView, id);
      if (albumDownload == null) {
        break missingId;
      }

      id = R.id.album_opera;
      LinearLayout albumOpera = ViewBindings.findChildViewById(rootView, id);
      if (albumOpera == null) {
        break missingId;
      }

      id = R.id.album_share;
      ImageView albumShare = ViewBindings.findChildViewById(rootView, id);
      if (albumShare == null) {
        break missingId;
      }

      id = R.id.album_subtitle;
      TextView albumSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (albumSubtitle == null) {
        break missingId;
      }

      id = R.id.album_title;
      TextView albumTitle = ViewBindings.findChildViewById(rootView, id);
      if (albumTitle == null) {
        break missingId;
      }

      id = R.id.iv_media_controller;
      ImageView ivMediaController = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaController == null) {
        break missingId;
      }

      id = R.id.message_audio_panel;
      View messageAudioPanel = ViewBindings.findChildViewById(rootView, id);
      if (messageAudioPanel == null) {
        break missingId;
      }
      // The nested bind checks the audio panel's own children and may throw first, naming an ID
      // inside the include instead of one listed here.
      CameraActivityAudioPanelBinding messageAudioPanelBinding = CameraActivityAudioPanelBinding.bind(messageAudioPanel);

      id = R.id.message_video_panel;
      View messageVideoPanel = ViewBindings.findChildViewById(rootView, id);
      if (messageVideoPanel == null) {
        break missingId;
      }
      CameraIncludeVideoPanelBinding messageVideoPanelBinding = CameraIncludeVideoPanelBinding.bind(messageVideoPanel);

      id = R.id.newui_message_video;
      View newuiMessageVideo = ViewBindings.findChildViewById(rootView, id);
      if (newuiMessageVideo == null) {
        break missingId;
      }
      CameraActivityNewuiMessageVideoBinding newuiMessageVideoBinding = CameraActivityNewuiMessageVideoBinding.bind(newuiMessageVideo);

      id = R.id.zoomable_image_view;
      // The lookup result is cast to the declared type on assignment, so an XML view of another
      // class under this ID throws ClassCastException rather than reading as missing.
      ZoomableDraweeView zoomableImageView = ViewBindings.findChildViewById(rootView, id);
      if (zoomableImageView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type throws
      // ClassCastException here, after all lookups have passed.
      return new CameraActivityMessageMediaBinding((ConstraintLayout) rootView, albumBack,
          albumDelete, albumDownload, albumOpera, albumShare, albumSubtitle, albumTitle,
          ivMediaController, messageAudioPanelBinding, messageVideoPanelBinding,
          newuiMessageVideoBinding, zoomableImageView);
    }
    // getResourceName gives the package:type/entry form, so a missing album_title produces a
    // message ending in id/album_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
