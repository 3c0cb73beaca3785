/*
 * Binds the dialog_choose_gateway layout, whose root must be a RelativeLayout, to typed fields for
 * a CardView, a gateway RecyclerView, cancel and confirm text views and a plain View named vLine2.
 * inflate builds the tree detached, adds it to parent only when attachToParent is true, then calls
 * bind. bind looks up the five children under the root in a fixed order and throws
 * NullPointerException naming the first id it cannot find.
 */
package com.calverex.smart.activator.ui.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.calverex.smart.activator.ui.kit.R;

public final class DialogChooseGatewayBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CardView cdShow;

  @NonNull
  public final RecyclerView rvGatewayList;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final View vLine2;

  private DialogChooseGatewayBinding(@NonNull RelativeLayout rootView, @NonNull CardView cdShow,
      @NonNull RecyclerView rvGatewayList, @NonNull TextView tvCancel, @NonNull TextView tvConfirm,
      @NonNull View vLine2) {
    this.rootView = rootView;
    this.cdShow = cdShow;
    this.rvGatewayList = rvGatewayList;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.vLine2 = vLine2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChooseGatewayBinding inflate(@NonNull LayoutInflater inflater) {
    // The detached, parentless case; callers place the returned root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChooseGatewayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; parent only lends layout parameters and must be non-null when
    // attachToParent is true, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_choose_gateway, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChooseGatewayBinding bind(@NonNull View rootView) {
    // The first missing view breaks out of the block with its id.
    int id;
    // Lookups run cd_show, rv_gateway_list, tv_cancel, tv_confirm, v_line2; if cd_show and v_line2
    // are both missing, the message names cd_show.
    missingId: {
      id = R.id.cd_show;
      CardView cdShow = ViewBindings.findChildViewById(rootView, id);
      if (cdShow == null) {
        break missingId;
      }

      id = R.id.rv_gateway_list;
      RecyclerView rvGatewayList = ViewBindings.findChildViewById(rootView, id);
      if (rvGatewayList == null) {
        break missingId;
      }

      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.v_line2;
      // Typed as plain View, so any widget carrying R.id.v_line2 satisfies this lookup; only its
      // absence fails.
      View vLine2 = ViewBindings.findChildViewById(rootView, id);
      if (vLine2 == null) {
        break missingId;
      }

      // The root must be a RelativeLayout; any other root type throws ClassCastException even when
      // all five children were found.
      return new DialogChooseGatewayBinding((RelativeLayout) rootView, cdShow, rvGatewayList,
          tvCancel, tvConfirm, vLine2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
