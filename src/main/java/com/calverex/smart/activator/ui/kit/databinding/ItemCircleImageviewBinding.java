/*
 * Binds the item_circle_imageview layout, whose root is itself an ImageView with no child lookups.
 * With nothing to search for, bind only checks for null and casts, and both inflate overloads end
 * there.
 */
package com.calverex.smart.activator.ui.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calverex.smart.activator.ui.kit.R;

public final class ItemCircleImageviewBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  @NonNull
  public final ImageView ivItemCircle;

  private ItemCircleImageviewBinding(@NonNull ImageView rootView,
      @NonNull ImageView ivItemCircle) {
    this.rootView = rootView;
    this.ivItemCircle = ivItemCircle;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCircleImageviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCircleImageviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_circle_imageview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCircleImageviewBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ivItemCircle and rootView are the same ImageView object, since no separate child is looked
    // up; a root of any other type throws ClassCastException on this cast.
    ImageView ivItemCircle = (ImageView) rootView;

    return new ItemCircleImageviewBinding((ImageView) rootView, ivItemCircle);
  }
}
