/*
 * Binds the camera_mjepg_item_view layout: a ConstraintLayout root holding the cl_content
 * CardView, the iv_item_image SimpleDraweeView and the plain view_selected View. inflate delegates
 * to bind, which requires all three children before building the binding, so no field is null
 * after construction.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraMjepgItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView clContent;

  @NonNull
  public final SimpleDraweeView ivItemImage;

  @NonNull
  public final View viewSelected;

  private CameraMjepgItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView clContent, @NonNull SimpleDraweeView ivItemImage,
      @NonNull View viewSelected) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.ivItemImage = ivItemImage;
    this.viewSelected = viewSelected;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraMjepgItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraMjepgItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params. Attaching happens in the next step, and with
    // attachToParent true a null parent fails at addView.
    View root = inflater.inflate(R.layout.camera_mjepg_item_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraMjepgItemViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block and is reported by its ID below.
    int id;
    missingId: {
      // Lookups run in field order, and id always holds the one last tried. If iv_item_image and
      // view_selected are both absent, the exception names iv_item_image and view_selected is
      // never checked.
      id = R.id.cl_content;
      CardView clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.iv_item_image;
      SimpleDraweeView ivItemImage = ViewBindings.findChildViewById(rootView, id);
      if (ivItemImage == null) {
        break missingId;
      }

      id = R.id.view_selected;
      View viewSelected = ViewBindings.findChildViewById(rootView, id);
      if (viewSelected == null) {
        break missingId;
      }

      return new CameraMjepgItemViewBinding((ConstraintLayout) rootView, clContent, ivItemImage,
          viewSelected);
    }
    // getResourceName maps the int ID to its package:type/entry name. An ID these resources do not
    // know makes it throw NotFoundException rather than reach the throw below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
