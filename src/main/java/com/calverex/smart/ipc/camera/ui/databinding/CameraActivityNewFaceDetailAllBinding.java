/*
 * Binds the views of the face detail list screen under a ConstraintLayout root and exposes them as
 * typed public fields. inflate creates the layout and delegates to bind, which can also wrap a
 * root the caller inflated. bind searches for ten ids one after another and aborts at the first
 * one that is absent. It then throws a NullPointerException that carries that id's resource name.
 * Callers can therefore use every field without null checks.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.drawee.view.DecryptImageView;
import com.calverex.smart.ipc.camera.ui.R;

public final class CameraActivityNewFaceDetailAllBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is kept as a plain View rather than wrapped in a nested binding, so callers must
   * find its children themselves.
   */
  @NonNull
  public final View actionBarLayout;

  @NonNull
  public final CardView cvDelete;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView ivEdit;

  @NonNull
  public final DecryptImageView ivFaceItemAver;

  @NonNull
  public final RecyclerView rvFaceList;

  @NonNull
  public final TextView textView3;

  @NonNull
  public final TextView tvFaceName;

  @NonNull
  public final TextView tvTips;

  /**
   * This field is also typed only as View, so whatever widget carries this id is exposed without a
   * cast.
   */
  @NonNull
  public final View view;

  /**
   * The constructor is private; only bind calls it, after all ten lookups have passed.
   */
  private CameraActivityNewFaceDetailAllBinding(@NonNull ConstraintLayout rootView,
      @NonNull View actionBarLayout, @NonNull CardView cvDelete, @NonNull ImageView imageView,
      @NonNull ImageView ivEdit, @NonNull DecryptImageView ivFaceItemAver,
      @NonNull RecyclerView rvFaceList, @NonNull TextView textView3, @NonNull TextView tvFaceName,
      @NonNull TextView tvTips, @NonNull View view) {
    this.rootView = rootView;
    this.actionBarLayout = actionBarLayout;
    this.cvDelete = cvDelete;
    this.imageView = imageView;
    this.ivEdit = ivEdit;
    this.ivFaceItemAver = ivFaceItemAver;
    this.rvFaceList = rvFaceList;
    this.textView3 = textView3;
    this.tvFaceName = tvFaceName;
    this.tvTips = tvTips;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * This overload has no parent, so the root is inflated without layout params from a container
   * and is not attached anywhere.
   */
  @NonNull
  public static CameraActivityNewFaceDetailAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only so it can supply layout params, and attachToRoot
   * stays false. The root is added manually only when attachToParent is true, which requires
   * parent to be non-null.
   */
  @NonNull
  public static CameraActivityNewFaceDetailAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_activity_new_face_detail_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraActivityNewFaceDetailAllBinding bind(@NonNull View rootView) {
    int id;
    // Before each search, id is set to the id being looked up, so on a break it holds the first
    // missing one. For example, if the first five views exist but rv_face_list does not, the
    // exception names rv_face_list and the four lookups after it are skipped.
    missingId: {
      id = R.id.action_bar_layout;
      // findChildViewById searches the children of rootView and their descendants, not rootView
      // itself.
      View actionBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (actionBarLayout == null) {
        break missingId;
      }

      id = R.id.cv_delete;
      CardView cvDelete = ViewBindings.findChildViewById(rootView, id);
      if (cvDelete == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.iv_edit;
      ImageView ivEdit = ViewBindings.findChildViewById(rootView, id);
      if (ivEdit == null) {
        break missingId;
      }

      id = R.id.iv_face_item_aver;
      DecryptImageView ivFaceItemAver = ViewBindings.findChildViewById(rootView, id);
      if (ivFaceItemAver == null) {
        break missingId;
      }

      id = R.id.rv_face_list;
      RecyclerView rvFaceList = ViewBindings.findChildViewById(rootView, id);
      if (rvFaceList == null) {
        break missingId;
      }

      id = R.id.textView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = R.id.tv_face_name;
      TextView tvFaceName = ViewBindings.findChildViewById(rootView, id);
      if (tvFaceName == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout; a different root type throws ClassCastException
      // instead of the missing-view error.
      return new CameraActivityNewFaceDetailAllBinding((ConstraintLayout) rootView, actionBarLayout,
          cvDelete, imageView, ivEdit, ivFaceItemAver, rvFaceList, textView3, tvFaceName, tvTips,
          view);
    }
    // This line is reached only through a break, so id always names the lookup that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
