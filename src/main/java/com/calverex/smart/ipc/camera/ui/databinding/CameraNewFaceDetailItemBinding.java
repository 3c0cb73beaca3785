/*
 * Exposes the camera_new_face_detail_item layout: a FrameLayout root holding a DecryptImageView
 * under iv_face_item_aver, two ImageViews under iv_face_item_selected and
 * iv_face_item_undetermined, and the tv_date TextView. inflate creates the tree and calls bind.
 * bind resolves all four children in that order and only then calls the private constructor.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.drawee.view.DecryptImageView;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraNewFaceDetailItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DecryptImageView ivFaceItemAver;

  @NonNull
  public final ImageView ivFaceItemSelected;

  @NonNull
  public final ImageView ivFaceItemUndetermined;

  @NonNull
  public final TextView tvDate;

  private CameraNewFaceDetailItemBinding(@NonNull FrameLayout rootView,
      @NonNull DecryptImageView ivFaceItemAver, @NonNull ImageView ivFaceItemSelected,
      @NonNull ImageView ivFaceItemUndetermined, @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.ivFaceItemAver = ivFaceItemAver;
    this.ivFaceItemSelected = ivFaceItemSelected;
    this.ivFaceItemUndetermined = ivFaceItemUndetermined;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraNewFaceDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraNewFaceDetailItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root layout params suited to parent. The
    // following addView attaches only on request and needs parent to be non-null.
    View root = inflater.inflate(R.layout.camera_new_face_detail_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraNewFaceDetailItemBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its ID below.
    int id;
    missingId: {
      // The four lookups stop at the first miss. For example, a layout lacking
      // iv_face_item_undetermined reports that ID after the first two succeed, and tv_date is
      // never searched.
      id = R.id.iv_face_item_aver;
      DecryptImageView ivFaceItemAver = ViewBindings.findChildViewById(rootView, id);
      if (ivFaceItemAver == null) {
        break missingId;
      }

      id = R.id.iv_face_item_selected;
      ImageView ivFaceItemSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivFaceItemSelected == null) {
        break missingId;
      }

      id = R.id.iv_face_item_undetermined;
      ImageView ivFaceItemUndetermined = ViewBindings.findChildViewById(rootView, id);
      if (ivFaceItemUndetermined == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = ViewBindings.findChildViewById(rootView, id);
      if (tvDate == null) {
        break missingId;
      }

      // ivFaceItemSelected and ivFaceItemUndetermined are both ImageView, so their argument order
      // must match the constructor or the two fields would be swapped without any error.
      return new CameraNewFaceDetailItemBinding((FrameLayout) rootView, ivFaceItemAver,
          ivFaceItemSelected, ivFaceItemUndetermined, tvDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix joined with the resource name, so a missing tv_date yields a
    // message ending in id/tv_date.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
