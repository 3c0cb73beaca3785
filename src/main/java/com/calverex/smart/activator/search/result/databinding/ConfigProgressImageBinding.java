/*
 * Binds three layered images, ground, middle and top, that are inflated straight into a caller's
 * container. inflate attaches the layout content to parent and binds against parent, so the
 * binding's root is the caller's view. bind requires all three ImageViews to be found under
 * whatever root it is given.
 */
package com.calverex.smart.activator.search.result.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.search.result.R;

public final class ConfigProgressImageBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivGround;

  @NonNull
  public final ImageView ivMiddle;

  @NonNull
  public final ImageView ivTop;

  private ConfigProgressImageBinding(@NonNull View rootView, @NonNull ImageView ivGround,
      @NonNull ImageView ivMiddle, @NonNull ImageView ivTop) {
    this.rootView = rootView;
    this.ivGround = ivGround;
    this.ivMiddle = ivMiddle;
    this.ivTop = ivTop;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ConfigProgressImageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Guards the required parent explicitly, since inflating into a null parent would leave bind
    // with no container to search.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to the non-null parent, which is why parent, not a new
    // root, is passed to bind.
    inflater.inflate(R.layout.config_progress_image, parent);
    return bind(parent);
  }

  @NonNull
  public static ConfigProgressImageBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its ID.
    int id;
    missingId: {
      id = R.id.ivGround;
      ImageView ivGround = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivGround == null) {
        break missingId;
      }

      id = R.id.ivMiddle;
      ImageView ivMiddle = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMiddle == null) {
        break missingId;
      }

      id = R.id.ivTop;
      ImageView ivTop = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTop == null) {
        break missingId;
      }

      // rootView is stored uncast as a plain View, so any container type can serve as the root.
      return new ConfigProgressImageBinding(rootView, ivGround, ivMiddle, ivTop);
    }
    // Lookups run ground, middle, top; the first absent one is the ID named in the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
