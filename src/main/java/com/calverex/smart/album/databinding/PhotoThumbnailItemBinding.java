/*
 * Gives typed access to the four children of the photo_thumbnail_item layout: a choose icon, a
 * background view, a Fresco SimpleDraweeView and a text view. inflate builds the item root,
 * optionally adds it to a parent, and passes it to bind. bind resolves the children in order and
 * stops at the first missing one, reporting its resource name. The binding keeps no other state,
 * and its fields never change after construction.
 */
package com.calverex.smart.album.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.album.R;

public final class PhotoThumbnailItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView itemChoose;

  @NonNull
  public final View photoThumbnailBg;

  @NonNull
  public final SimpleDraweeView photoThumbnailItem;

  @NonNull
  public final TextView totalTime;

  /**
   * Reached only from bind, once all four lookups have succeeded.
   */
  private PhotoThumbnailItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView itemChoose, @NonNull View photoThumbnailBg,
      @NonNull SimpleDraweeView photoThumbnailItem, @NonNull TextView totalTime) {
    this.rootView = rootView;
    this.itemChoose = itemChoose;
    this.photoThumbnailBg = photoThumbnailBg;
    this.photoThumbnailItem = photoThumbnailItem;
    this.totalTime = totalTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoThumbnailItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and no attachment, suited to callers that will place the view themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoThumbnailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. attach is false so that inflate returns the item
    // root that bind expects.
    View root = inflater.inflate(R.layout.photo_thumbnail_item, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent set to true makes this line throw.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoThumbnailItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.item_choose;
      ImageView itemChoose = ViewBindings.findChildViewById(rootView, id);
      if (itemChoose == null) {
        break missingId;
      }

      id = R.id.photo_thumbnail_bg;
      // Typed as plain View, so any view class carrying this id satisfies the check.
      View photoThumbnailBg = ViewBindings.findChildViewById(rootView, id);
      if (photoThumbnailBg == null) {
        break missingId;
      }

      id = R.id.photo_thumbnail_item;
      SimpleDraweeView photoThumbnailItem = ViewBindings.findChildViewById(rootView, id);
      if (photoThumbnailItem == null) {
        break missingId;
      }

      id = R.id.total_time;
      TextView totalTime = ViewBindings.findChildViewById(rootView, id);
      if (totalTime == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new PhotoThumbnailItemBinding((ConstraintLayout) rootView, itemChoose,
          photoThumbnailBg, photoThumbnailItem, totalTime);
    }
    // For example, if photo_thumbnail_item is missing, the earlier two checks have passed and id
    // names photo_thumbnail_item in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
