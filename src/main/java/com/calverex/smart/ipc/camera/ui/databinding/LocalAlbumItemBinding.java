/*
 * Binds the local_album_item layout to typed fields: a ConstraintLayout root holding image views,
 * a background view and a Fresco SimpleDraweeView thumbnail. inflate builds the tree and passes
 * its root to bind. bind looks up each of the six children by id in order and builds the binding
 * only when all are found; the first missing one ends binding with a NullPointerException that
 * names it.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.ipc.camera.ui.R;

public final class LocalAlbumItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView fullView;

  @NonNull
  public final ImageView itemChoose;

  @NonNull
  public final ImageView itemVideoFlag;

  @NonNull
  public final ImageView localAlbumErrIcon;

  /**
   * Declared as View, so any view type with this id satisfies the lookup without a cast.
   */
  @NonNull
  public final View localAlbumItemBg;

  @NonNull
  public final SimpleDraweeView photoThumbnailItem;

  private LocalAlbumItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView fullView,
      @NonNull ImageView itemChoose, @NonNull ImageView itemVideoFlag,
      @NonNull ImageView localAlbumErrIcon, @NonNull View localAlbumItemBg,
      @NonNull SimpleDraweeView photoThumbnailItem) {
    this.rootView = rootView;
    this.fullView = fullView;
    this.itemChoose = itemChoose;
    this.itemVideoFlag = itemVideoFlag;
    this.localAlbumErrIcon = localAlbumErrIcon;
    this.localAlbumItemBg = localAlbumItemBg;
    this.photoThumbnailItem = photoThumbnailItem;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LocalAlbumItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LocalAlbumItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params from the item's layout_ attributes; a null parent leaves the
    // root without them.
    View root = inflater.inflate(R.layout.local_album_item, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LocalAlbumItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.full_view;
      ImageView fullView = ViewBindings.findChildViewById(rootView, id);
      if (fullView == null) {
        break missingId;
      }

      id = R.id.item_choose;
      ImageView itemChoose = ViewBindings.findChildViewById(rootView, id);
      if (itemChoose == null) {
        break missingId;
      }

      id = R.id.item_video_flag;
      ImageView itemVideoFlag = ViewBindings.findChildViewById(rootView, id);
      if (itemVideoFlag == null) {
        break missingId;
      }

      id = R.id.local_album_err_icon;
      ImageView localAlbumErrIcon = ViewBindings.findChildViewById(rootView, id);
      if (localAlbumErrIcon == null) {
        break missingId;
      }

      id = R.id.local_album_item_bg;
      View localAlbumItemBg = ViewBindings.findChildViewById(rootView, id);
      if (localAlbumItemBg == null) {
        break missingId;
      }

      id = R.id.photo_thumbnail_item;
      // The lookup has a generic return type, so a view of another type under this id would throw
      // ClassCastException at this assignment.
      SimpleDraweeView photoThumbnailItem = ViewBindings.findChildViewById(rootView, id);
      if (photoThumbnailItem == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new LocalAlbumItemBinding((ConstraintLayout) rootView, fullView, itemChoose,
          itemVideoFlag, localAlbumErrIcon, localAlbumItemBg, photoThumbnailItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
