/*
 * Wraps the AI tag selection layout: a LinearLayout root with cancel and confirm labels, a
 * RecyclerView of tags, and two plain View children, spline and spline2. inflate inflates
 * R.layout.camera_message_center_ai_tags and hands the tree to bind, which resolves the five
 * children in order and throws on the first missing id. The RecyclerView is bound as is; setting
 * its adapter and layout manager is left to callers.
 */
package com.calverex.smart.ipc.camera.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;

public final class CameraMessageCenterAiTagsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView aiSelectCancel;

  @NonNull
  public final TextView aiSelectConfirm;

  @NonNull
  public final RecyclerView aiTagsRv;

  /**
   * Typed as plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View spline;

  @NonNull
  public final View spline2;

  private CameraMessageCenterAiTagsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView aiSelectCancel, @NonNull TextView aiSelectConfirm,
      @NonNull RecyclerView aiTagsRv, @NonNull View spline, @NonNull View spline2) {
    this.rootView = rootView;
    this.aiSelectCancel = aiSelectCancel;
    this.aiSelectConfirm = aiSelectConfirm;
    this.aiTagsRv = aiTagsRv;
    this.spline = spline;
    this.spline2 = spline2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraMessageCenterAiTagsBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false, so the root has no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraMessageCenterAiTagsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.camera_message_center_ai_tags, parent, false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraMessageCenterAiTagsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Checks run in the order cancel, confirm, list, spline, spline2. id always holds the one
    // being checked, so a break reports exactly that view.
    missingId: {
      id = R.id.ai_select_cancel;
      TextView aiSelectCancel = ViewBindings.findChildViewById(rootView, id);
      if (aiSelectCancel == null) {
        break missingId;
      }

      id = R.id.ai_select_confirm;
      TextView aiSelectConfirm = ViewBindings.findChildViewById(rootView, id);
      if (aiSelectConfirm == null) {
        break missingId;
      }

      id = R.id.ai_tags_rv;
      // A view with this id that is not a RecyclerView throws ClassCastException here instead of
      // taking the missing-id path.
      RecyclerView aiTagsRv = ViewBindings.findChildViewById(rootView, id);
      if (aiTagsRv == null) {
        break missingId;
      }

      id = R.id.spline;
      View spline = ViewBindings.findChildViewById(rootView, id);
      if (spline == null) {
        break missingId;
      }

      id = R.id.spline2;
      View spline2 = ViewBindings.findChildViewById(rootView, id);
      if (spline2 == null) {
        break missingId;
      }

      return new CameraMessageCenterAiTagsBinding((LinearLayout) rootView, aiSelectCancel,
          aiSelectConfirm, aiTagsRv, spline, spline2);
    }
    // getResourceName yields package:id/entry; for example, the name ends in id/spline2 when only
    // the second View is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
