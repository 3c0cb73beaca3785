/*
 * Wraps the face list item layout so callers reach its two state icons, text label and
 * DecryptImageView by field instead of by repeated id lookups. Both inflate overloads build the
 * view tree from camera_new_recycler_item_face and pass it to bind. bind finds each required child
 * by id and stores them, with the FrameLayout root, in final fields. A layout that lacks one of
 * these children fails in bind, whichever path created the view.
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

public final class CameraNewRecyclerItemFaceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DecryptImageView ivFaceItemAver;

  @NonNull
  public final ImageView ivFaceItemSelected;

  @NonNull
  public final ImageView ivFaceItemUndetermined;

  @NonNull
  public final TextView tvFaceItem;

  private CameraNewRecyclerItemFaceBinding(@NonNull FrameLayout rootView,
      @NonNull DecryptImageView ivFaceItemAver, @NonNull ImageView ivFaceItemSelected,
      @NonNull ImageView ivFaceItemUndetermined, @NonNull TextView tvFaceItem) {
    this.rootView = rootView;
    this.ivFaceItemAver = ivFaceItemAver;
    this.ivFaceItemSelected = ivFaceItemSelected;
    this.ivFaceItemUndetermined = ivFaceItemUndetermined;
    this.tvFaceItem = tvFaceItem;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraNewRecyclerItemFaceBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so LayoutInflater drops the layout params declared on the layout's
    // root element.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraNewRecyclerItemFaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given so its layout params apply, but attaching is done by hand below, so the
    // inflated item, not the parent, becomes the binding's root; attachToParent true with a null
    // parent throws at addView.
    View root = inflater.inflate(R.layout.camera_new_recycler_item_face, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraNewRecyclerItemFaceBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before the null test, so a break leaves the id of the first
    // missing view. For example, if iv_face_item_aver is found and iv_face_item_selected is not,
    // the exception names the selected view's resource and tv_face_item is never searched.
    missingId: {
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

      id = R.id.tv_face_item;
      TextView tvFaceItem = ViewBindings.findChildViewById(rootView, id);
      if (tvFaceItem == null) {
        break missingId;
      }

      return new CameraNewRecyclerItemFaceBinding((FrameLayout) rootView, ivFaceItemAver,
          ivFaceItemSelected, ivFaceItemUndetermined, tvFaceItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
