/*
 * Binds an add-to-face-list dialog layout: a close icon, a list icon, a title and an action text
 * on a RelativeLayout root that is also exposed as rlAddListDialog. bind looks up the four
 * children in order and takes the root itself for the dialog field. It throws naming the first
 * missing child, and the constructor runs only once all four have been found.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraDialogAddFaceListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivConcealDialog;

  @NonNull
  public final ImageView ivIconAddList;

  /**
   * This is the same object as rootView; the dialog container id sits on the layout root, so bind
   * fills it with a cast rather than a lookup.
   */
  @NonNull
  public final RelativeLayout rlAddListDialog;

  @NonNull
  public final TextView tvAddFaceList;

  @NonNull
  public final TextView tvAddListTitle;

  private CameraDialogAddFaceListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivConcealDialog, @NonNull ImageView ivIconAddList,
      @NonNull RelativeLayout rlAddListDialog, @NonNull TextView tvAddFaceList,
      @NonNull TextView tvAddListTitle) {
    this.rootView = rootView;
    this.ivConcealDialog = ivConcealDialog;
    this.ivIconAddList = ivIconAddList;
    this.rlAddListDialog = rlAddListDialog;
    this.tvAddFaceList = tvAddFaceList;
    this.tvAddListTitle = tvAddListTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraDialogAddFaceListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraDialogAddFaceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the dialog root rather than the parent, which is what bind casts
    // and searches.
    View root = inflater.inflate(R.layout.camera_dialog_add_face_list, parent, false);
    // A true flag needs a non-null parent because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraDialogAddFaceListBinding bind(@NonNull View rootView) {
    // Look up each required child; the first one missing leaves the block with its id.
    int id;
    missingId: {
      id = R.id.iv_conceal_dialog;
      ImageView ivConcealDialog = ViewBindings.findChildViewById(rootView, id);
      if (ivConcealDialog == null) {
        break missingId;
      }

      id = R.id.iv_icon_add_list;
      ImageView ivIconAddList = ViewBindings.findChildViewById(rootView, id);
      if (ivIconAddList == null) {
        break missingId;
      }

      // This step sits between lookups but neither changes id nor can break out; it throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout rlAddListDialog = (RelativeLayout) rootView;

      // If tv_add_face_list and tv_add_list_title are both absent, this check breaks first, so the
      // message names tv_add_face_list.
      id = R.id.tv_add_face_list;
      TextView tvAddFaceList = ViewBindings.findChildViewById(rootView, id);
      if (tvAddFaceList == null) {
        break missingId;
      }

      id = R.id.tv_add_list_title;
      TextView tvAddListTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAddListTitle == null) {
        break missingId;
      }

      // rootView is passed twice, once as the root and once as rlAddListDialog, so both fields
      // refer to the same view.
      return new CameraDialogAddFaceListBinding((RelativeLayout) rootView, ivConcealDialog,
          ivIconAddList, rlAddListDialog, tvAddFaceList, tvAddListTitle);
    }
    // Builds the message from the id left by the break, in the form package:id/name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
