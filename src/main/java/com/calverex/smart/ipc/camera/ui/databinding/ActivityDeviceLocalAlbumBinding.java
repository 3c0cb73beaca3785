/*
 * Binds the views of the activity_device_local_album layout, a ConstraintLayout with a
 * RecyclerView list, a Toolbar, and several text and layout views, to typed fields. inflate
 * creates the tree and passes its root to bind. bind checks the seven children one at a time and
 * then constructs the binding. Unlike the other bindings here, it has no nested binding; every
 * field is a view looked up directly.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

/**
 * Created only via bind or inflate, because the constructor is private. Its fields are final and
 * non-null once built.
 */
public final class ActivityDeviceLocalAlbumBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView albumList;

  @NonNull
  public final TextView cameraLocalPhotoStatusTv;

  @NonNull
  public final TextView cameraLocalRetryTv;

  @NonNull
  public final RelativeLayout deleteFiles;

  @NonNull
  public final TextView toolbarTitle;

  @NonNull
  public final Toolbar toolbarTopView;

  @NonNull
  public final TextView tvCancel;

  /**
   * Only copies the references that bind has already verified.
   */
  private ActivityDeviceLocalAlbumBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView albumList, @NonNull TextView cameraLocalPhotoStatusTv,
      @NonNull TextView cameraLocalRetryTv, @NonNull RelativeLayout deleteFiles,
      @NonNull TextView toolbarTitle, @NonNull Toolbar toolbarTopView, @NonNull TextView tvCancel) {
    this.rootView = rootView;
    this.albumList = albumList;
    this.cameraLocalPhotoStatusTv = cameraLocalPhotoStatusTv;
    this.cameraLocalRetryTv = cameraLocalRetryTv;
    this.deleteFiles = deleteFiles;
    this.toolbarTitle = toolbarTitle;
    this.toolbarTopView = toolbarTopView;
    this.tvCancel = tvCancel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeviceLocalAlbumBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeviceLocalAlbumBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always done by hand on the next line, never by the inflater. The parent only
    // shapes the root's layout parameters. attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_device_local_album, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeviceLocalAlbumBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block and is reported by its resource name.
    int id;
    // id is updated before each lookup, so it identifies the view that was not found. For example,
    // if delete_files is missing after the first three lookups succeed, the exception names
    // R.id.delete_files.
    missingId: {
      id = R.id.album_list;
      RecyclerView albumList = ViewBindings.findChildViewById(rootView, id);
      if (albumList == null) {
        break missingId;
      }

      id = R.id.camera_local_photo_status_tv;
      TextView cameraLocalPhotoStatusTv = ViewBindings.findChildViewById(rootView, id);
      if (cameraLocalPhotoStatusTv == null) {
        break missingId;
      }

      id = R.id.camera_local_retry_tv;
      TextView cameraLocalRetryTv = ViewBindings.findChildViewById(rootView, id);
      if (cameraLocalRetryTv == null) {
        break missingId;
      }

      id = R.id.delete_files;
      RelativeLayout deleteFiles = ViewBindings.findChildViewById(rootView, id);
      if (deleteFiles == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_top_view;
      // The Toolbar type here is the AppCompat one. A platform Toolbar or another class under this
      // id throws ClassCastException at this assignment.
      Toolbar toolbarTopView = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTopView == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      return new ActivityDeviceLocalAlbumBinding((ConstraintLayout) rootView, albumList,
          cameraLocalPhotoStatusTv, cameraLocalRetryTv, deleteFiles, toolbarTitle, toolbarTopView,
          tvCancel);
    }
    // Only the first absent view is named, because the lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
