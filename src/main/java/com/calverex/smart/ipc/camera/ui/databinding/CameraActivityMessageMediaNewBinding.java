/*
 * Binds the camera_activity_message_media_new layout to an object exposing its 17 required
 * children as typed fields. The inflate overloads create the tree and forward its root to bind.
 * bind searches the root's descendants for each ID in a fixed order, turns the three included
 * sub-layouts into their own bindings, and passes the results to the private constructor. The
 * first ID not found ends the search with a NullPointerException that names it, so a binding is
 * returned only when all children exist.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.video.weiget.draweeview.ZoomableDraweeView;

/**
 * Instances come only from bind because the constructor is private, and all fields are final, so a
 * binding always refers to the one tree it was built from.
 */
public final class CameraActivityMessageMediaNewBinding implements ViewBinding {
  /**
   * Private so callers go through getRoot, the single method the ViewBinding interface asks for.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView albumBack;

  @NonNull
  public final ImageView albumDelete;

  @NonNull
  public final ImageView albumDownload;

  @NonNull
  public final ImageView albumShare;

  @NonNull
  public final TextView albumSubtitle;

  @NonNull
  public final TextView albumTitle;

  @NonNull
  public final ConstraintLayout clTopBar;

  @NonNull
  public final SimpleDraweeView ivCloudBannerBg;

  @NonNull
  public final ImageView ivCloudBannerClose;

  @NonNull
  public final ImageView ivMediaPlay;

  /**
   * This field and the next two binding-typed fields hold nested bindings for included layouts.
   * Their children are reached one level down, for example through layoutVideoPanel's own fields.
   */
  @NonNull
  public final CameraIncludeVideoPanelNewBinding layoutVideoPanel;

  @NonNull
  public final CameraActivityAudioPanelNewBinding messageAudioPanel;

  @NonNull
  public final CameraActivityPicMessageNewBinding newuiMessageVideo;

  @NonNull
  public final RelativeLayout rlCloudBanner;

  @NonNull
  public final TextView tvCloudBannerDetail;

  @NonNull
  public final TextView tvCloudBannerTitle;

  @NonNull
  public final ZoomableDraweeView zoomableImageView;

  /**
   * Only stores references; every null check has already happened in bind.
   */
  private CameraActivityMessageMediaNewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView albumBack, @NonNull ImageView albumDelete,
      @NonNull ImageView albumDownload, @NonNull ImageView albumShare,
      @NonNull TextView albumSubtitle, @NonNull TextView albumTitle,
      @NonNull ConstraintLayout clTopBar, @NonNull SimpleDraweeView ivCloudBannerBg,
      @NonNull ImageView ivCloudBannerClose, @NonNull ImageView ivMediaPlay,
      @NonNull CameraIncludeVideoPanelNewBinding layoutVideoPanel,
      @NonNull CameraActivityAudioPanelNewBinding messageAudioPanel,
      @NonNull CameraActivityPicMessageNewBinding newuiMessageVideo,
      @NonNull RelativeLayout rlCloudBanner, @NonNull TextView tvCloudBannerDetail,
      @NonNull TextView tvCloudBannerTitle, @NonNull ZoomableDraweeView zoomableImageView) {
    this.rootView = rootView;
    this.albumBack = albumBack;
    this.albumDelete = albumDelete;
    this.albumDownload = albumDownload;
    this.albumShare = albumShare;
    this.albumSubtitle = albumSubtitle;
    this.albumTitle = albumTitle;
    this.clTopBar = clTopBar;
    this.ivCloudBannerBg = ivCloudBannerBg;
    this.ivCloudBannerClose = ivCloudBannerClose;
    this.ivMediaPlay = ivMediaPlay;
    this.layoutVideoPanel = layoutVideoPanel;
    this.messageAudioPanel = messageAudioPanel;
    this.newuiMessageVideo = newuiMessageVideo;
    this.rlCloudBanner = rlCloudBanner;
    this.tvCloudBannerDetail = tvCloudBannerDetail;
    this.tvCloudBannerTitle = tvCloudBannerTitle;
    this.zoomableImageView = zoomableImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the inflater has no container to derive layout parameters from, so the root's
   * own layout_ attributes are not applied.
   */
  @NonNull
  public static CameraActivityMessageMediaNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraActivityMessageMediaNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent with attach false keeps the parent's layout parameters while
    // making inflate return the layout's root. Passing true there would return the parent instead,
    // which bind could not use.
    View root = inflater.inflate(R.layout.camera_activity_message_media_new, parent, false);
    // This branch needs a non-null parent: a null parent with attachToParent true makes addView
    // throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraActivityMessageMediaNewBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported below.
    int id;
    // id is reassigned before each lookup and never after a failure, so when a check breaks out of
    // this labelled block it still holds the failing ID.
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

      id = R.id.cl_top_bar;
      ConstraintLayout clTopBar = ViewBindings.findChildViewById(rootView, id);
      if (clTopBar == null) {
        break missingId;
      }

      id = R.id.iv_cloud_banner_bg;
      // The lookup result is cast to SimpleDraweeView on assignment; if the view under this ID is
      // another class, a ClassCastException is thrown instead of the missing-view error.
      SimpleDraweeView ivCloudBannerBg = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudBannerBg == null) {
        break missingId;
      }

      id = R.id.iv_cloud_banner_close;
      ImageView ivCloudBannerClose = ViewBindings.findChildViewById(rootView, id);
      if (ivCloudBannerClose == null) {
        break missingId;
      }

      id = R.id.iv_media_play;
      ImageView ivMediaPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivMediaPlay == null) {
        break missingId;
      }

      id = R.id.layout_video_panel;
      // The include is first found as a plain View, so a missing include is reported by its own ID
      // before its binding is created.
      View layoutVideoPanel = ViewBindings.findChildViewById(rootView, id);
      if (layoutVideoPanel == null) {
        break missingId;
      }
      // The nested bind applies the same checks to the video panel's children and can throw with
      // one of their IDs instead.
      CameraIncludeVideoPanelNewBinding layoutVideoPanelBinding = CameraIncludeVideoPanelNewBinding.bind(layoutVideoPanel);

      id = R.id.message_audio_panel;
      View messageAudioPanel = ViewBindings.findChildViewById(rootView, id);
      if (messageAudioPanel == null) {
        break missingId;
      }
      CameraActivityAudioPanelNewBinding messageAudioPanelBinding = CameraActivityAudioPanelNewBinding.bind(messageAudioPanel);

      id = R.id.newui_message_video;
      View newuiMessageVideo = ViewBindings.findChildViewById(rootView, id);
      if (newuiMessageVideo == null) {
        break missingId;
      }
      CameraActivityPicMessageNewBinding newuiMessageVideoBinding = CameraActivityPicMessageNewBinding.bind(newuiMessageVideo);

      id = R.id.rl_cloud_banner;
      RelativeLayout rlCloudBanner = ViewBindings.findChildViewById(rootView, id);
      if (rlCloudBanner == null) {
        break missingId;
      }

      id = R.id.tv_cloud_banner_detail;
      TextView tvCloudBannerDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudBannerDetail == null) {
        break missingId;
      }

      id = R.id.tv_cloud_banner_title;
      TextView tvCloudBannerTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvCloudBannerTitle == null) {
        break missingId;
      }

      id = R.id.zoomable_image_view;
      ZoomableDraweeView zoomableImageView = ViewBindings.findChildViewById(rootView, id);
      if (zoomableImageView == null) {
        break missingId;
      }

      // Runs only after all 17 checks pass. Casting rootView to ConstraintLayout throws
      // ClassCastException if the layout root is any other type.
      return new CameraActivityMessageMediaNewBinding((ConstraintLayout) rootView, albumBack,
          albumDelete, albumDownload, albumShare, albumSubtitle, albumTitle, clTopBar,
          ivCloudBannerBg, ivCloudBannerClose, ivMediaPlay, layoutVideoPanelBinding,
          messageAudioPanelBinding, newuiMessageVideoBinding, rlCloudBanner, tvCloudBannerDetail,
          tvCloudBannerTitle, zoomableImageView);
    }
    // Example: if both rl_cloud_banner and tv_cloud_banner_title are absent, the search stops at
    // rl_cloud_banner because it is looked up first. Only that name, ending in id/rl_cloud_banner,
    // appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
