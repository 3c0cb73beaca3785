/*
 * Connects the nine views of the camera_fragment_receiver_connect layout to typed fields under a
 * ConstraintLayout root. The views are two AppCompatButtons, a CheckBoxWithAnim, an ImageView, a
 * LinearLayout and four TextViews. A call to inflate builds the tree and passes it to bind. bind
 * searches for each child by ID in a fixed order and builds the holder only when all nine are
 * present; otherwise it throws a NullPointerException naming the first absent ID.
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
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.ipc.camera.ui.R;
import com.calverex.smart.uispecs.component.CheckBoxWithAnim;

public final class CameraFragmentReceiverConnectBinding implements ViewBinding {
  /**
   * This is the root view, typed as ConstraintLayout because bind casts to that type before
   * storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton btnCancel;

  @NonNull
  public final AppCompatButton btnConfirm;

  @NonNull
  public final CheckBoxWithAnim cbReceiverTip;

  @NonNull
  public final ImageView ivReceiver;

  @NonNull
  public final LinearLayout llReceiverTip;

  @NonNull
  public final TextView tvReceiverContent;

  @NonNull
  public final TextView tvReceiverLink;

  @NonNull
  public final TextView tvReceiverTip;

  @NonNull
  public final TextView tvReceiverTitle;

  /**
   * The constructor is private; bind is the only caller, and it calls it only after all nine
   * lookups have succeeded.
   */
  private CameraFragmentReceiverConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnCancel, @NonNull AppCompatButton btnConfirm,
      @NonNull CheckBoxWithAnim cbReceiverTip, @NonNull ImageView ivReceiver,
      @NonNull LinearLayout llReceiverTip, @NonNull TextView tvReceiverContent,
      @NonNull TextView tvReceiverLink, @NonNull TextView tvReceiverTip,
      @NonNull TextView tvReceiverTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.cbReceiverTip = cbReceiverTip;
    this.ivReceiver = ivReceiver;
    this.llReceiverTip = llReceiverTip;
    this.tvReceiverContent = tvReceiverContent;
    this.tvReceiverLink = tvReceiverLink;
    this.tvReceiverTip = tvReceiverTip;
    this.tvReceiverTitle = tvReceiverTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root's layout parameters come only from the layout itself.
   */
  @NonNull
  public static CameraFragmentReceiverConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraFragmentReceiverConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the inflater size the root for that parent
    // while returning the root itself, which bind needs.
    View root = inflater.inflate(R.layout.camera_fragment_receiver_connect, parent, false);
    // This attaches by hand after inflation. A true flag requires a non-null parent, or addView
    // throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraFragmentReceiverConnectBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block acts as a single exit for every failed lookup. Each break jumps past the
    // return, and id keeps the ID of the view that was not found.
    missingId: {
      id = R.id.btn_cancel;
      AppCompatButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      AppCompatButton btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      // The checkbox is a CheckBoxWithAnim, so a view with this ID of an incompatible class fails
      // the assignment with ClassCastException rather than returning null.
      id = R.id.cb_receiver_tip;
      CheckBoxWithAnim cbReceiverTip = ViewBindings.findChildViewById(rootView, id);
      if (cbReceiverTip == null) {
        break missingId;
      }

      id = R.id.iv_receiver;
      ImageView ivReceiver = ViewBindings.findChildViewById(rootView, id);
      if (ivReceiver == null) {
        break missingId;
      }

      id = R.id.ll_receiver_tip;
      LinearLayout llReceiverTip = ViewBindings.findChildViewById(rootView, id);
      if (llReceiverTip == null) {
        break missingId;
      }

      id = R.id.tv_receiver_content;
      TextView tvReceiverContent = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiverContent == null) {
        break missingId;
      }

      id = R.id.tv_receiver_link;
      TextView tvReceiverLink = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiverLink == null) {
        break missingId;
      }

      id = R.id.tv_receiver_tip;
      TextView tvReceiverTip = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiverTip == null) {
        break missingId;
      }

      id = R.id.tv_receiver_title;
      TextView tvReceiverTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiverTitle == null) {
        break missingId;
      }

      // Reached only when all nine lookups found a view. The cast throws if the layout's root is
      // not a ConstraintLayout.
      return new CameraFragmentReceiverConnectBinding((ConstraintLayout) rootView, btnCancel,
          btnConfirm, cbReceiverTip, ivReceiver, llReceiverTip, tvReceiverContent, tvReceiverLink,
          tvReceiverTip, tvReceiverTitle);
    }
    // For example, if the two buttons, the checkbox and the image are found but ll_receiver_tip is
    // not, the lookups stop there, and the message names ll_receiver_tip even if the later
    // TextViews are also absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
