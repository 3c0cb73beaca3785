/*
 * Binds the camera_item_face_list_viewpager layout: a FrameLayout root with two DecryptImageView
 * children and two TextView children, all of them required. Both inflate overloads pass the
 * inflated root to bind. bind looks up the four children in a fixed order and returns a binding
 * only if none is missing; otherwise it throws with the name of the first absent ID.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.drawee.view.DecryptImageView;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraItemFaceListViewpagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final DecryptImageView ivFaceItemViewpagerBg;

  @NonNull
  public final DecryptImageView ivFaceItemViewpagerProfile;

  @NonNull
  public final TextView tvFaceItemVipagerLocation;

  @NonNull
  public final TextView tvFaceItemVipagerTime;

  private CameraItemFaceListViewpagerBinding(@NonNull FrameLayout rootView,
      @NonNull DecryptImageView ivFaceItemViewpagerBg,
      @NonNull DecryptImageView ivFaceItemViewpagerProfile,
      @NonNull TextView tvFaceItemVipagerLocation, @NonNull TextView tvFaceItemVipagerTime) {
    this.rootView = rootView;
    this.ivFaceItemViewpagerBg = ivFaceItemViewpagerBg;
    this.ivFaceItemViewpagerProfile = ivFaceItemViewpagerProfile;
    this.tvFaceItemVipagerLocation = tvFaceItemVipagerLocation;
    this.tvFaceItemVipagerTime = tvFaceItemVipagerTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraItemFaceListViewpagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and then adds the root to the parent by hand. A null parent
   * combined with attachToParent true fails at addView.
   */
  @NonNull
  public static CameraItemFaceListViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_item_face_list_viewpager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a FrameLayout or the final cast throws ClassCastException. The four lookups
   * search below the root only.
   */
  @NonNull
  public static CameraItemFaceListViewpagerBinding bind(@NonNull View rootView) {
    int id;
    // The id variable is reassigned before each lookup so that, after a break, it still names the
    // lookup that returned null. If only tv_face_item_vipager_time is missing, the three earlier
    // lookups succeed and the message reports that last ID.
    missingId: {
      id = R.id.iv_face_item_viewpager_bg;
      DecryptImageView ivFaceItemViewpagerBg = ViewBindings.findChildViewById(rootView, id);
      if (ivFaceItemViewpagerBg == null) {
        break missingId;
      }

      id = R.id.iv_face_item_viewpager_profile;
      DecryptImageView ivFaceItemViewpagerProfile = ViewBindings.findChildViewById(rootView, id);
      if (ivFaceItemViewpagerProfile == null) {
        break missingId;
      }

      id = R.id.tv_face_item_vipager_location;
      TextView tvFaceItemVipagerLocation = ViewBindings.findChildViewById(rootView, id);
      if (tvFaceItemVipagerLocation == null) {
        break missingId;
      }

      id = R.id.tv_face_item_vipager_time;
      TextView tvFaceItemVipagerTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFaceItemVipagerTime == null) {
        break missingId;
      }

      return new CameraItemFaceListViewpagerBinding((FrameLayout) rootView, ivFaceItemViewpagerBg,
          ivFaceItemViewpagerProfile, tvFaceItemVipagerLocation, tvFaceItemVipagerTime);
    }
    // Reached only through a break. getResourceName turns the int ID into its readable resource
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
