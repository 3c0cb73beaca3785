/*
 * Wraps a LinearLayout menu holding six TextView entries: message, photo, privacy, review, multi
 * and set. inflate inflates R.layout.camera_menu_cloud_platform and passes the tree to bind. bind
 * finds each entry by id in field order and stops with a NullPointerException at the first absent
 * one. All fields are final and set once in the private constructor.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraMenuCloudPlatformBinding implements ViewBinding {
  /**
   * Root of the menu tree, returned by getRoot; the six entries are its descendants.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView menuMessageTv;

  @NonNull
  public final TextView menuPhotoTv;

  @NonNull
  public final TextView menuPrivacyTv;

  @NonNull
  public final TextView menuReviewTv;

  @NonNull
  public final TextView menuSetMulti;

  @NonNull
  public final TextView menuSetTv;

  /**
   * Argument order matches bind's lookup order. Swapping two TextView parameters would still
   * compile but put the wrong labels in the fields.
   */
  private CameraMenuCloudPlatformBinding(@NonNull LinearLayout rootView,
      @NonNull TextView menuMessageTv, @NonNull TextView menuPhotoTv,
      @NonNull TextView menuPrivacyTv, @NonNull TextView menuReviewTv,
      @NonNull TextView menuSetMulti, @NonNull TextView menuSetTv) {
    this.rootView = rootView;
    this.menuMessageTv = menuMessageTv;
    this.menuPhotoTv = menuPhotoTv;
    this.menuPrivacyTv = menuPrivacyTv;
    this.menuReviewTv = menuReviewTv;
    this.menuSetMulti = menuSetMulti;
    this.menuSetTv = menuSetTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraMenuCloudPlatformBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached result; getRoot() must be added to a container before it can be shown.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraMenuCloudPlatformBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach false, so attaching happens once, below, and only on request.
    View root = inflater.inflate(R.layout.camera_menu_cloud_platform, parent, false);
    // A null parent with attachToParent true throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraMenuCloudPlatformBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block lets every failed lookup share one error path. A break jumps past the
    // return to the throw, with id holding the failing id.
    missingId: {
      id = R.id.menu_message_tv;
      TextView menuMessageTv = ViewBindings.findChildViewById(rootView, id);
      if (menuMessageTv == null) {
        break missingId;
      }

      id = R.id.menu_photo_tv;
      TextView menuPhotoTv = ViewBindings.findChildViewById(rootView, id);
      if (menuPhotoTv == null) {
        break missingId;
      }

      id = R.id.menu_privacy_tv;
      TextView menuPrivacyTv = ViewBindings.findChildViewById(rootView, id);
      if (menuPrivacyTv == null) {
        break missingId;
      }

      id = R.id.menu_review_tv;
      TextView menuReviewTv = ViewBindings.findChildViewById(rootView, id);
      if (menuReviewTv == null) {
        break missingId;
      }

      id = R.id.menu_set_multi;
      TextView menuSetMulti = ViewBindings.findChildViewById(rootView, id);
      if (menuSetMulti == null) {
        break missingId;
      }

      id = R.id.menu_set_tv;
      TextView menuSetTv = ViewBindings.findChildViewById(rootView, id);
      if (menuSetTv == null) {
        break missingId;
      }

      // Reached only when all six lookups returned non-null. A root that is not a LinearLayout
      // throws ClassCastException here.
      return new CameraMenuCloudPlatformBinding((LinearLayout) rootView, menuMessageTv,
          menuPhotoTv, menuPrivacyTv, menuReviewTv, menuSetMulti, menuSetTv);
    }
    // For example, with menu_review_tv absent the message ends in id/menu_review_tv, and
    // menu_set_multi and menu_set_tv are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
