/*
 * Binds one row of the camera_fragment_cloud_platform_collection_item layout: a LinearLayout root
 * with a DecryptImageView, a selection image and a text. inflate builds the row and passes it to
 * bind, which resolves the three children in order. bind alone suits rows inflated by other means.
 * The result exposes the views as final fields, so a row can be filled without further lookups.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.drawee.view.DecryptImageView;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraFragmentCloudPlatformCollectionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared as DecryptImageView from the drawee view package, so the layout must use that class
   * for this id or the assignment in bind fails with ClassCastException.
   */
  @NonNull
  public final DecryptImageView collectionIv;

  @NonNull
  public final ImageView collectionSel;

  @NonNull
  public final TextView collectionTv;

  private CameraFragmentCloudPlatformCollectionItemBinding(@NonNull LinearLayout rootView,
      @NonNull DecryptImageView collectionIv, @NonNull ImageView collectionSel,
      @NonNull TextView collectionTv) {
    this.rootView = rootView;
    this.collectionIv = collectionIv;
    this.collectionSel = collectionSel;
    this.collectionTv = collectionTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraFragmentCloudPlatformCollectionItemBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraFragmentCloudPlatformCollectionItemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached and adding afterwards returns the row itself as root; with attachToParent
    // true, parent must not be null.
    View root = inflater.inflate(R.layout.camera_fragment_cloud_platform_collection_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraFragmentCloudPlatformCollectionItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Lookup order matches field order. If collection_iv is missing, id still holds it when the
      // block is left, and the sel and tv lookups never run.
      id = R.id.collection_iv;
      DecryptImageView collectionIv = ViewBindings.findChildViewById(rootView, id);
      if (collectionIv == null) {
        break missingId;
      }

      id = R.id.collection_sel;
      ImageView collectionSel = ViewBindings.findChildViewById(rootView, id);
      if (collectionSel == null) {
        break missingId;
      }

      id = R.id.collection_tv;
      TextView collectionTv = ViewBindings.findChildViewById(rootView, id);
      if (collectionTv == null) {
        break missingId;
      }

      return new CameraFragmentCloudPlatformCollectionItemBinding((LinearLayout) rootView,
          collectionIv, collectionSel, collectionTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
