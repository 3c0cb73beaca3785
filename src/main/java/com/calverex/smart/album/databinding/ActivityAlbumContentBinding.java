/*
 * Binds the album content layout to typed fields: title and subtitle texts, a ViewPager2, share,
 * download, delete and bird-identity images, a bird-recognition panel with its loading and close
 * views, and video time labels with a seek bar. Callers either inflate the layout, which then
 * calls bind, or call bind on a root that is already inflated. bind looks up all seventeen
 * required children by ID in a fixed order. It returns a binding holding them plus the root, or
 * throws on the first one it cannot find.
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
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.calverex.smart.album.R;
import com.calverex.smart.uispecs.component.SeekBar;

public final class ActivityAlbumContentBinding implements ViewBinding {
  /**
   * The layout's top-level ConstraintLayout, exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView albumBirdIdentity;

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
  public final ViewPager2 albumViewpager2;

  @NonNull
  public final ImageView animBirdRecognition;

  @NonNull
  public final ConstraintLayout birdRecognitionLayout;

  @NonNull
  public final LinearLayout birdRecognitionLoadingLayout;

  @NonNull
  public final ConstraintLayout clToolBar;

  @NonNull
  public final ImageView ivBirdRecognitionClose;

  @NonNull
  public final TextView mgCurrentTime;

  @NonNull
  public final TextView mgTotalTime;

  /**
   * The import ties this field to the uispecs SeekBar component rather than the platform widget,
   * so its API is that class's.
   */
  @NonNull
  public final SeekBar mgVideoSeekBar;

  @NonNull
  public final Toolbar toolbarTopView;

  /**
   * Private, so instances come only from bind, which has already confirmed that every argument was
   * found.
   */
  private ActivityAlbumContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView albumBirdIdentity, @NonNull ImageView albumDelete,
      @NonNull ImageView albumDownload, @NonNull LinearLayout albumOpera,
      @NonNull ImageView albumShare, @NonNull TextView albumSubtitle,
      @NonNull TextView albumTitle, @NonNull ViewPager2 albumViewpager2,
      @NonNull ImageView animBirdRecognition, @NonNull ConstraintLayout birdRecognitionLayout,
      @NonNull LinearLayout birdRecognitionLoadingLayout, @NonNull ConstraintLayout clToolBar,
      @NonNull ImageView ivBirdRecognitionClose, @NonNull TextView mgCurrentTime,
      @NonNull TextView mgTotalTime, @NonNull SeekBar mgVideoSeekBar,
      @NonNull Toolbar toolbarTopView) {
    this.rootView = rootView;
    this.albumBirdIdentity = albumBirdIdentity;
    this.albumDelete = albumDelete;
    this.albumDownload = albumDownload;
    this.albumOpera = albumOpera;
    this.albumShare = albumShare;
    this.albumSubtitle = albumSubtitle;
    this.albumTitle = albumTitle;
    this.albumViewpager2 = albumViewpager2;
    this.animBirdRecognition = animBirdRecognition;
    this.birdRecognitionLayout = birdRecognitionLayout;
    this.birdRecognitionLoadingLayout = birdRecognitionLoadingLayout;
    this.clToolBar = clToolBar;
    this.ivBirdRecognitionClose = ivBirdRecognitionClose;
    this.mgCurrentTime = mgCurrentTime;
    this.mgTotalTime = mgTotalTime;
    this.mgVideoSeekBar = mgVideoSeekBar;
    this.toolbarTopView = toolbarTopView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAlbumContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAlbumContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attachment and adds the view afterwards. The parent is still given
    // to the inflater so that the root's layout params are generated for it. When attachToParent
    // is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_album_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths run bind, so a layout missing any required ID fails here rather than
    // later.
    return bind(root);
  }

  @NonNull
  public static ActivityAlbumContentBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that, after a break, it still holds the ID whose
    // lookup failed.
    int id;
    // The labeled block is the single exit for every failed lookup. Each null result breaks out to
    // the error code below, and only a run in which all seventeen lookups succeed reaches the
    // return.
    missingId: {
      id = R.id.album_bird_identity;
      // findChildViewById searches rootView's descendants and returns null when nothing matches.
      // Its generic result is checked against the local's type on assignment.
      ImageView albumBirdIdentity = ViewBindings.findChildViewById(rootView, id);
      if (albumBirdIdentity == null) {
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

      id = R.id.album_viewpager2;
      ViewPager2 albumViewpager2 = ViewBindings.findChildViewById(rootView, id);
      if (albumViewpager2 == null) {
        break missingId;
      }

      id = R.id.anim_bird_recognition;
      ImageView animBirdRecognition = ViewBindings.findChildViewById(rootView, id);
      if (animBirdRecognition == null) {
        break missingId;
      }

      id = R.id.bird_recognition_layout;
      ConstraintLayout birdRecognitionLayout = ViewBindings.findChildViewById(rootView, id);
      if (birdRecognitionLayout == null) {
        break missingId;
      }

      id = R.id.bird_recognition_loading_layout;
      LinearLayout birdRecognitionLoadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (birdRecognitionLoadingLayout == null) {
        break missingId;
      }

      id = R.id.cl_tool_bar;
      ConstraintLayout clToolBar = ViewBindings.findChildViewById(rootView, id);
      if (clToolBar == null) {
        break missingId;
      }

      id = R.id.iv_bird_recognition_close;
      ImageView ivBirdRecognitionClose = ViewBindings.findChildViewById(rootView, id);
      if (ivBirdRecognitionClose == null) {
        break missingId;
      }

      id = R.id.mg_current_time;
      TextView mgCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (mgCurrentTime == null) {
        break missingId;
      }

      id = R.id.mg_total_time;
      TextView mgTotalTime = ViewBindings.findChildViewById(rootView, id);
      if (mgTotalTime == null) {
        break missingId;
      }

      id = R.id.mg_video_seek_bar;
      SeekBar mgVideoSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (mgVideoSeekBar == null) {
        break missingId;
      }

      id = R.id.toolbar_top_view;
      Toolbar toolbarTopView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTopView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout, otherwise it throws
      // ClassCastException.
      return new ActivityAlbumContentBinding((ConstraintLayout) rootView, albumBirdIdentity,
          albumDelete, albumDownload, albumOpera, albumShare, albumSubtitle, albumTitle,
          albumViewpager2, animBirdRecognition, birdRecognitionLayout, birdRecognitionLoadingLayout,
          clToolBar, ivBirdRecognitionClose, mgCurrentTime, mgTotalTime, mgVideoSeekBar,
          toolbarTopView);
    }
    // Turns the numeric ID into its resource name for the message. For example, if album_share is
    // absent, the first four lookups succeed, id holds R.id.album_share, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
