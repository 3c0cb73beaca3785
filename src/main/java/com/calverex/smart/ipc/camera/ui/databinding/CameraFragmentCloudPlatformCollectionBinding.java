/*
 * Binds the camera_fragment_cloud_platform_collection layout, a RelativeLayout root whose eight
 * bound descendants include a RecyclerView, an image, several texts, a LinearLayout and two
 * further RelativeLayouts. It can be inflated on its own. The cloud platform binding in this
 * package also reaches it by calling bind on the root of its included sub-layout, so both entry
 * points produce the same eight fields. bind checks the children in declaration order and throws
 * at the first absent one.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraFragmentCloudPlatformCollectionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout preinstallBottom;

  @NonNull
  public final TextView preinstallCancel;

  @NonNull
  public final TextView preinstallDelete;

  @NonNull
  public final ImageView preinstallEdit;

  @NonNull
  public final TextView preinstallEmpty;

  /**
   * Distinct from both the root and preinstallTitle, though all three are RelativeLayouts. Its id
   * is preinstall_Rl with a capital R, which the lookup must match exactly.
   */
  @NonNull
  public final RelativeLayout preinstallRl;

  @NonNull
  public final RecyclerView preinstallRv;

  @NonNull
  public final RelativeLayout preinstallTitle;

  private CameraFragmentCloudPlatformCollectionBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout preinstallBottom, @NonNull TextView preinstallCancel,
      @NonNull TextView preinstallDelete, @NonNull ImageView preinstallEdit,
      @NonNull TextView preinstallEmpty, @NonNull RelativeLayout preinstallRl,
      @NonNull RecyclerView preinstallRv, @NonNull RelativeLayout preinstallTitle) {
    this.rootView = rootView;
    this.preinstallBottom = preinstallBottom;
    this.preinstallCancel = preinstallCancel;
    this.preinstallDelete = preinstallDelete;
    this.preinstallEdit = preinstallEdit;
    this.preinstallEmpty = preinstallEmpty;
    this.preinstallRl = preinstallRl;
    this.preinstallRv = preinstallRv;
    this.preinstallTitle = preinstallTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraFragmentCloudPlatformCollectionBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraFragmentCloudPlatformCollectionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // A detached inflate followed by addView keeps the binding's root as the collection
    // RelativeLayout, with parent only providing layout parameters.
    View root = inflater.inflate(R.layout.camera_fragment_cloud_platform_collection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraFragmentCloudPlatformCollectionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Eight lookups share this block. id is reassigned before each one so the throw below can name
    // whichever child broke the chain, for example preinstall_empty when the first four were
    // found.
    missingId: {
      id = R.id.preinstall_bottom;
      LinearLayout preinstallBottom = ViewBindings.findChildViewById(rootView, id);
      if (preinstallBottom == null) {
        break missingId;
      }

      id = R.id.preinstall_cancel;
      TextView preinstallCancel = ViewBindings.findChildViewById(rootView, id);
      if (preinstallCancel == null) {
        break missingId;
      }

      id = R.id.preinstall_delete;
      TextView preinstallDelete = ViewBindings.findChildViewById(rootView, id);
      if (preinstallDelete == null) {
        break missingId;
      }

      id = R.id.preinstall_edit;
      ImageView preinstallEdit = ViewBindings.findChildViewById(rootView, id);
      if (preinstallEdit == null) {
        break missingId;
      }

      id = R.id.preinstall_empty;
      TextView preinstallEmpty = ViewBindings.findChildViewById(rootView, id);
      if (preinstallEmpty == null) {
        break missingId;
      }

      id = R.id.preinstall_Rl;
      RelativeLayout preinstallRl = ViewBindings.findChildViewById(rootView, id);
      if (preinstallRl == null) {
        break missingId;
      }

      id = R.id.preinstall_rv;
      RecyclerView preinstallRv = ViewBindings.findChildViewById(rootView, id);
      if (preinstallRv == null) {
        break missingId;
      }

      id = R.id.preinstall_title;
      RelativeLayout preinstallTitle = ViewBindings.findChildViewById(rootView, id);
      if (preinstallTitle == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; when this class is reached through the cloud
      // platform binding, that is the root of the included sub-layout.
      return new CameraFragmentCloudPlatformCollectionBinding((RelativeLayout) rootView,
          preinstallBottom, preinstallCancel, preinstallDelete, preinstallEdit, preinstallEmpty,
          preinstallRl, preinstallRv, preinstallTitle);
    }
    // Thrown as a NullPointerException carrying the resource's full name, which also surfaces
    // through the cloud platform binding's bind when it delegates here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
